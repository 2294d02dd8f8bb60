/*
 * Holds six non-null text fields, keyed by directory_id and id, as one immutable value.
 */
package com.dorromex.qibaitong.bean

data class HjyxBean(
        val directory_id: String,
    val id: String,
    val registry_form: String,
    val report_form: String,
    val report_paper: String,
    val sensitive_area: String
)
