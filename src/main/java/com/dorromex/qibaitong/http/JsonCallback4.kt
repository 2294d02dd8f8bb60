/*
 * Converts OkGo responses the same way as JsonCallback, but onError only prints the stack trace
 * and shows no toast. For BaseResponse<Void>, every outcome other than status 1, and any parse
 * failure, is caught and replaced by IllegalStateException("Error"), so the server's info text
 * does not leave convertResponse. For typed data, status 1 is parsed with Gson into the requested
 * type and every other status throws the info text. Status 99 with a logged-in user also deletes
 * the alias and clears the local login first.
 */
package com.dorromex.qibaitong.http

import android.app.ProgressDialog
import android.content.Context
import android.view.Window

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.ui.fragment.TagAliasOperatorHelper
import com.dorromex.qibaitong.util.Convert
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.lang.reflect.ParameterizedType

/**
 * Subclasses must supply a concrete type argument, which convertResponse reads from the generic
 * superclass by reflection.
 */
abstract class JsonCallback4<T>(
    private val context: Context, private val canShow: Boolean = false,
    message: String = "加载中..."
) : AbsCallback<T>() {
    private val dialog = ProgressDialog(context)
    /**
     * Public, and reset to 0 on each BaseResponse path of convertResponse.
     */
    var type1: Int = 0
    /**
     * Incremented before each alias request, so the first one sends 2.
     */
    private var sequence = 1

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setMessage(context.getString(R.string.jzz))

    }

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>) {
        super.onStart(request)
    }

    override fun onSuccess(response: Response<T>?) {
        onSuccess(response?.body())
    }

    abstract fun onSuccess(success: T?)


    /**
     * Shows nothing to the user; a null response prints nothing either.
     */
    override fun onError(response: Response<T>?) {
        super.onError(response)
        val t = response?.exception
        t?.printStackTrace()
    }

    override fun convertResponse(response: okhttp3.Response?): T {
        // Example: JsonCallback4<BaseResponse<List<String>>> yields rawType BaseResponse and
        // typeArgument List<String>, which takes the typed-data branch.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        // A non-generic argument such as String fails here before the body is read.
        if (type !is ParameterizedType) throw IllegalStateException(context.getString(R.string.fx))
        val rawType = type.rawType
        val typeArgument = type.actualTypeArguments[0]

        val body = response?.body()


        if (body == null) throw IllegalStateException(context.getString(R.string.xysb))
        // Read once and reused for every parse; the response is closed right after.
        val string = body.string()
        response?.close()

        val gson = Gson()


        return if (rawType != BaseResponse::class.java) gson.fromJson(string, type) // 基类不是BaseResponse，是自定义的 直接返回数据
        else {
            if (typeArgument == Void::class.java) {// 无数据类型,这里应该获取info字段

                type1 = 0
                 try {
                    var response = Convert.fromJson(string, SimpleResponse::class.java)
                     var optInt = JSON.parseObject(string).getInteger("status")
                     // Only status 1 returns; status 2 throws the fastjson info text and other
                     // values throw SimpleResponse.info, but the catch replaces both.
                     if (optInt != null&&optInt==1) {


                         return response.toBaseResponse() as T
                     } else if(optInt!=null&&optInt==2){
                         var string = JSON.parseObject(string).getString("info")
                         throw IllegalStateException(string)
                     } else {
                        throw IllegalStateException(response.info)
                     }
                } catch (e: Exception) {
                     // Every exception from the try, including the two above and any parse error,
                     // becomes this same fixed message.
                     throw IllegalStateException("Error")
                 }



            } else {// 有数据类型，且分正常与异常返回
                type1 = 0

                // fastjson returns null for a missing status, which falls to the final branch.
                var optInt = JSON.parseObject(string).getInteger("status")
                var i = JSON.parseObject(string).getString("data")
                var string2 = JSON.parseObject(string).getString("info")
                // The whole body, envelope included, is parsed by Gson into the requested
                // BaseResponse type.
                if (optInt != null&&optInt==1) {
                    return gson.fromJson(string, type)
                } else if (optInt != null&&optInt==-1) {
                    type1 = 0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                } else if(optInt!=null&&optInt==99){
                    // Only while logged in: the alias is deleted first, then the local login is
                    // cleared; id!! throws NullPointerException if the user or user_id is null,
                    // which skips both steps.
                    if (LoginUtils.isLogin()) {
                        var id = LoginUtils.getUser()?.user_id

                        setAlias(id!!)
                        LoginUtils.logout()
                    }
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }else if(optInt!=null&&optInt==2){
                    // Status 2 and the final branch end the same way as -1, throwing the info
                    // text.
                    type1 = 0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }  else {
                    type1 = 0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }

            }
        }
    }

    /**
     * Builds a delete request for the alias and hands it to TagAliasOperatorHelper with the
     * incremented sequence number.
     */
    private fun setAlias(alis: String) {
        var tagAliasBean = TagAliasOperatorHelper.TagAliasBean()

        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE
        sequence++
        tagAliasBean.alias = alis
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(
            context,
            sequence,
            tagAliasBean
        )

    }
}
