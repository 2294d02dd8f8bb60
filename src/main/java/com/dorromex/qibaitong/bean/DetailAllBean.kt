/*
 * Holds one detail record, with its attached files as a list of nested File entries.
 */
package com.dorromex.qibaitong.bean

/**
 * Every property but files is a String, so flags and dates like is_top or release_date stay text;
 * the files reference is fixed but its ArrayList remains mutable.
 */
data class DetailAllBean(
        val add_time: String,
        val comment_num: String,
        val content: String,
        val question: String,
        val title: String,
        val department: String,
        val photo_path: String,
        val file_ids: String,
        val files: ArrayList<File>,
        val id: String,
        val  implement_date: String,
        val industry_id: String,
        val is_recommend: String,
        val is_top: String,
        val item_id: String,
        val item_img: String,
        val item_title: String,
        val item_type: String,
        val law_category: String,
        val law_number: String,
        val module_id: String,
        val parent_module: String,
        val region_code: String,
        val release_date: String,
        val scope: String,
        val sort: String,
        val source: String
) {
    /**
     * Equality and hashing compare all four values.
     */
    data class File(
        val file_name: String,
        val file_type: String,
        val file_url: String,
        val id: String
    )
}
