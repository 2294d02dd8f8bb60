/*
 * Turns raw OkGo HTTP responses into typed results and reports failures to the user as toasts.
 * convertResponse reads the subclass's concrete type argument by reflection and reads the body
 * once. It then either parses the body straight with Gson or, for BaseResponse envelopes, checks
 * the status field with fastjson: it returns on 1 and otherwise throws an IllegalStateException
 * carrying the server's info text. A status of 99 while logged in also clears the local login,
 * deletes the alias, opens LoginActivity and logs out of EMClient. onError then turns the
 * exception into a toast, so a thrown info message is what the user sees.
 */
package com.dorromex.qibaitong.http

import android.app.ProgressDialog
import android.content.Context
import android.view.Window
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.fragment.TagAliasOperatorHelper
import com.dorromex.qibaitong.util.Convert
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.lzy.okgo.utils.HttpUtils

import java.lang.reflect.ParameterizedType

import org.jetbrains.anko.startActivity
import org.json.JSONException

/**
 * Must be subclassed with a concrete type argument, usually as an anonymous object, because
 * convertResponse reads that argument from the generic superclass at runtime.
 */
abstract class JsonCallback<T>(
    private val context: Context, private val isShowDialog: Boolean = false,
    message: String = "加载中..."
) : AbsCallback<T>() {
    private val dialog= ProgressDialog(context)
    /**
     * Public, and reset to 0 on every BaseResponse path through convertResponse.
     */
    var type1: Int = 0
    /**
     * Sequence number for alias requests; setAlias increments it before each use, so the first
     * request sends 2.
     */
    private var sequence = 1

    /**
     * The dialog has no title and can't be dismissed by touching outside; its text comes from the
     * R.string.jzz resource.
     */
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

    /**
     * Subclasses receive the converted body here; it is null when the OkGo response is null.
     */
    abstract fun onSuccess(success: T?)


    /**
     * Shows one toast chosen by the exception type; a null response, or an exception type not
     * listed, shows nothing beyond the stack trace.
     */
    override fun onError(response: Response<T>?) {
        super.onError(response)
        val t = response?.exception
        t?.printStackTrace()
        // UnknownHostException and ConnectException share one message; ConnectException is a
        // subclass of SocketException, so these checks must stay ahead of the SocketException
        // branch or it would get the wlcs text.
        if (t is java.net.UnknownHostException) {
            Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show();
        } else if (t is java.net.ConnectException) {
            Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show();
        } else if (t is java.net.SocketException) {
            Toast.makeText(context, context.getString(R.string.wlcs), Toast.LENGTH_SHORT).show();
        } else if (t is com.lzy.okgo.exception.HttpException) {
            Toast.makeText(context, context.getString(R.string.wfq), Toast.LENGTH_SHORT).show();
        } else if (t is com.lzy.okgo.exception.StorageException) {

            Toast.makeText(context, context.getString(R.string.sdcard), Toast.LENGTH_SHORT).show();

        } else if (t is JsonParseException) {

            // Gson parse errors and org.json errors both show the generic error text.
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();

        } else if (t is JSONException) {

            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();

        } else if (t is IllegalStateException) {
            // The message is the server's info text thrown by convertResponse; a null or empty
            // message, as thrown for status 99, skips the toast.
            if (t.localizedMessage==null||t.localizedMessage.length==0) {
                return
            }
            Toast.makeText(context, t.localizedMessage, Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Every non-success case ends in a thrown IllegalStateException rather than a returned value.
     */
    override fun convertResponse(response: okhttp3.Response?): T {

        // Example: for object : JsonCallback<BaseResponse<List<String>>>, type is
        // BaseResponse<List<String>>, rawType is BaseResponse and typeArgument is List<String>.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        // A plain class argument such as String is not a ParameterizedType and is rejected here,
        // so only generic types like List<X> reach the direct Gson branch below.
        if (type !is ParameterizedType) throw IllegalStateException(context.getString(R.string.fx))
        val rawType = type.rawType
        val typeArgument = type.actualTypeArguments[0]

        val body = response?.body()


        if (body == null) throw IllegalStateException(context.getString(R.string.xysb))
        // body.string() consumes the stream, so the text is read once into string and reused by
        // every parse below before the response is closed.
        val string = body.string()
        response?.close()

        val gson = Gson()


        return if (rawType != BaseResponse::class.java) gson.fromJson(string, type) // 基类不是BaseResponse，是自定义的 直接返回数据
        else {
            if (typeArgument == Void::class.java) {// 无数据类型,这里应该获取info字段

                type1=0
                // The body is converted to SimpleResponse only to build the returned BaseResponse;
                // status is read separately with fastjson.
                var response = Convert.fromJson(string, SimpleResponse::class.java)
                // getInteger yields null when status is absent, which falls through to the last
                // branch.
                var optInt = JSON.parseObject(string).getInteger("status")
                // Only status 1 succeeds; status 2 and every other value throw the info text the
                // same way.
                if (optInt != null&&optInt==1) {

                    return response.toBaseResponse() as T
                } else if(optInt!=null&&optInt==2){
                    var string2 = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string2)
                } else {
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }
            } else {// 有数据类型，且分正常与异常返回
                type1=0

                var optInt = JSON.parseObject(string).getInteger("status")
                var i = JSON.parseObject(string).getString("data")
                var string2 = JSON.parseObject(string).getString("info")
                // Status 1 parses the whole body, envelope included, into the requested
                // BaseResponse type with Gson; -1, 2 and any other or missing status throw the
                // info text.
                if (optInt != null&&optInt==1) {
                   return  gson.fromJson(string, type)
                } else if (optInt != null&&optInt==-1) {
                    type1=0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                } else if(optInt!=null&&optInt==99){
                    if (LoginUtils.isLogin()) {
                        var id = LoginUtils.getUser()?.user_id
                        LoginUtils.logout()

                        // id!! throws NullPointerException if getUser() or its user_id is null,
                        // which skips the alias removal, the login screen and the chat logout.
                        setAlias(id!!)
                        context.startActivity<LoginActivity>()

                        EMClient.getInstance().logout(false,object : EMCallBack{
                            override fun onSuccess() {
                                // logoutSuccess is posted through HttpUtils.runOnUiThread because
                                // the callback may run on another thread.
                                HttpUtils.runOnUiThread {

                                    DemoHelper.getInstance().logoutSuccess()
                                }


                            }

                            // Chat logout failure and progress are ignored.
                            override fun onError(code: Int, error: String) {
                            }

                            override fun onProgress(progress: Int, status: String) {
                            }

                        })
                    }
                    // The empty message makes onError skip its toast, so the user sees only the
                    // login screen.
                    throw IllegalStateException("")
                }else if(optInt!=null&&optInt==2){
                    type1=0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }  else {
                    type1=0
                    var string = JSON.parseObject(string).getString("info")
                    throw IllegalStateException(string)
                }

            }
        }
    }

    /**
     * Asks TagAliasOperatorHelper to delete the given alias under a fresh sequence number; only
     * the status 99 path calls it.
     */
    private fun setAlias(alis: String) {
        var tagAliasBean =TagAliasOperatorHelper.TagAliasBean()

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
