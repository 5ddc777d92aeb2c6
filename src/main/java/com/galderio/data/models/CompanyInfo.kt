/*
 * Describes the issuing company for statement headers and footers, mapped by Gson from snake_case
 * JSON keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string except the footer, which has a fixed label.
 */
data class CompanyInfo(
    @SerializedName("company_name") val companyName: String = "",
    @SerializedName("company_address") val companyAddress: String = "",
    @SerializedName("company_contact") val companyContact: String = "",
    @SerializedName("company_location") val companyLocation: String = "",
    @SerializedName("company_footer") val companyFooter: String = "Company MIS",
    @SerializedName("company_logo_url") val companyLogoUrl: String = ""
)
