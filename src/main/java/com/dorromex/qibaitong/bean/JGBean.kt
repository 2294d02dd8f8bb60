/*
 * Holds seven non-null strings about an agency, its contact person and its services.
 */
package com.dorromex.qibaitong.bean

data class JGBean  (val agency_address: String, val agency_name: String, val contacts_mobile: String, val contacts_name: String, val id: String, val service_desc: String, val service_scope: String)
