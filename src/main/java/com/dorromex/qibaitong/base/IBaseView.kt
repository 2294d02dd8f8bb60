/*
 * Marker interface that bounds which view types a presenter may attach.
 */
package com.dorromex.qibaitong.base

interface IBaseView
