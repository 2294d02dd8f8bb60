/*
 * Holds one record of text fields plus three lists of id and title Guide entries, compared by
 * value as a data class.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

/**
 * The ArrayList fields stay mutable, so changing a list alters this object's equals and hashCode.
 */
data class PwBean(val directory_id:String,
                  val guide:String,//污染源
                  val guide_list:ArrayList<Guide>,
                  val id:String,
                  val key_manage:String,//重点监管
                  val pollutant_licence:String,//排污许可
                  val pollutant_licence_list:ArrayList<Guide>,//排污许可集合
                  val quick_manage:String,//执法监测计划
                  val register_manage:String,//登记管理
                  val self_inspect:String,//自行监测
                  val self_inspect_list:ArrayList<Guide>//自行监测介绍
) {
    data class Guide(
            val id:String,
            val title:String
    )
}
