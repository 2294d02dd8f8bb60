package com.dorromex.qibaitong.bean

/**
 * Every field except OriginalName is a non-null String, dates and flags included, so nothing is
 * parsed; equality compares all 28 fields, including the untyped OriginalName list.
 */
data class QyDetaiBean0(
        val Address: String,
        val BelongOrg: String,
        val CheckDate: String,
        val CreditCode: String,
        val EconKind: String,
        val EndDate: String,
        val EntType: String,
        val ImageUrl: String,
        val IsOnStock: String,
        val KeyNo: String,
        val Name: String,
        val No: String,
        val OperId: String,
        val OperName: String,
        val OrgNo: String,
        val OriginalName: List<Any>,
        val Province: String,
        val RecCap: String,
        val RegistCapi: String,
        val RevokeInfo: String,
        val Scope: String,
        val StartDate: String,
        val Status: String,
        val StockNumber: String,
        val StockType: String,
        val TeamEnd: String,
        val TermStart: String,
        val UpdatedDate: String
)
