/*
 * Wraps a list of customer accounts under a results key.
 */
package com.galderio.data.models

data class CustomerAccountsResponse(
    val results: List<CustomerAccount>
)
