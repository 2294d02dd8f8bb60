/*
 * Keeps the logged-in user as Gson JSON under the "user" preference key. getUser decodes it on
 * every call, and isLogin only checks for a result. logout blanks that key, then resets the alias
 * through TagAliasOperatorHelper and swallows any exception.
 */
package com.dorromex.qibaitong.util

import android.text.TextUtils
import com.google.gson.Gson
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.ui.fragment.TagAliasOperatorHelper

object LoginUtils {
    fun isLogin():Boolean{
        return getUser() != null
    }

    fun saveUser(userBean:LoginBean){
        PreferenceUtils.putString("user", Gson().toJson(userBean))
    }
    fun saveCity(cityBean: CityBean){
        PreferenceUtils.putString("city", Gson().toJson(cityBean))
    }

    val user: LoginBean? @JvmName("user") get() = getUser()

    fun getUser():LoginBean?{
        val toString = PreferenceUtils.getString("user")
        // An empty value, as written by logout, means no one is logged in.
        if (TextUtils.isEmpty(toString)){
            return null
        }else{
            val fromJson = Gson().fromJson(toString, LoginBean::class.java)
            return fromJson
        }
    }
    /**
     * Increases on every logout, so the first logout sends sequence 2.
     */
    private  var sequence =1
    fun logout(){
        PreferenceUtils.putString("user", "")
        try {
            val alias = TagAliasOperatorHelper.TagAliasBean()
            alias.action = TagAliasOperatorHelper.ACTION_SET
            sequence++
            alias.alias =  ""
            alias.isAliasAction = true
            TagAliasOperatorHelper.getInstance()
                .handleAction(App.context, sequence, alias)
        } catch (e: Exception) {

        }
    }
}
