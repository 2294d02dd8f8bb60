/*
 * Holds one registration record decoded from JSON by Gson. Keys that match a property name exactly
 * fill it directly, and the five camelCase properties use @SerializedName to read capitalized
 * keys.
 */
package com.dorromex.qibaitong.bean

import com.google.gson.annotations.SerializedName

/**
 * Dates, capital amounts and flags all stay Strings, so callers parse them. OriginalName is
 * List<Any>, so Gson fills it with generic values such as strings or maps.
 */
data class QyDetaiBean0(
        @SerializedName("Address") val address: String,
        val BelongOrg: String,
        val CheckDate: String,
        @SerializedName("CreditCode") val creditCode: String,
        val EconKind: String,
        val EndDate: String,
        val EntType: String,
        val ImageUrl: String,
        val IsOnStock: String,
        val KeyNo: String,
        @SerializedName("Name") val name: String,
        val No: String,
        val OperId: String,
        val OperName: String,
        val OrgNo: String,
        val OriginalName: List<Any>,
        val Province: String,
        val RecCap: String,
        val RegistCapi: String,
        val RevokeInfo: String,
        @SerializedName("Scope") val scope: String,
        val StartDate: String,
        @SerializedName("Status") val status: String,
        val StockNumber: String,
        val StockType: String,
        val TeamEnd: String,
        @SerializedName("TermStart") val termStart: String,
        val UpdatedDate: String
)
