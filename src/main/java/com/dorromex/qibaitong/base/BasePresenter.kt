/*
 * Holds an MVP presenter's attached view between attachView and detachView. Detaching also cancels
 * OkGo requests tagged with the context, and checkViewAttached lets callers refuse work when no
 * view is attached.
 */
package com.dorromex.qibaitong.base

import android.content.Context
import com.lzy.okgo.OkGo

open class BasePresenter<V : IBaseView>(@JvmField val mContext: Context) : IPresenter<V> {

    fun getMContext(): Context = mContext

    /**
     * JvmName avoids a clash with the explicit getMRootView below, which would otherwise share the
     * default getter's JVM signature.
     */
    @get:JvmName("rootView")
    var mRootView: V? = null
        private set

    fun getMRootView(): V? = mRootView

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        this.mRootView = null
        // Cancels only requests whose tag is this same Context object.
        OkGo.getInstance().cancelTag(mContext)
    }


    private val isViewAttached: Boolean
        get() = mRootView != null

    @Throws(Throwable::class)
    fun checkViewAttached() {
        if (!isViewAttached) {
            throw MvpViewNotAttachedException()
        }
    }

    private class MvpViewNotAttachedException internal constructor() : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")

}
