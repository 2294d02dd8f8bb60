package com.dorromex.qibaitong.util.eventBus

/**
 * EventBus 消息: code says what happened, t carries an optional value (e.g. the WeChat auth code)
 */
class Event(val code: Int, val t: Any? = null)
