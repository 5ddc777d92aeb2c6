/*
 * Generic page of results of type T, with a count and nullable next and previous values.
 */
package com.galderio.data.models

data class PaginatedTransactions<T>(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<T> = emptyList()
)
