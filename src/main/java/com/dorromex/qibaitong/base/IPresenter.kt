/*
 * Contract for presenters: attach a view before use, and detach it when the screen ends.
 */
package com.dorromex.qibaitong.base

interface IPresenter<in V : IBaseView> {
    /**
     * 绑定View
     *
     * @param mRootView
     */
    fun attachView(mRootView: V)

    /**
     * 断开View
     */
    fun detachView()
}
