package com.dorromex.qibaitong.util.eventBus

/**
 * 第二种 EventBus 消息 (HomeFragment subscribes to it)
 */
class Event2
