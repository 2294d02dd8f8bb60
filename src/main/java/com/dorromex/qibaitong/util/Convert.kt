/*
 * Parses a JSON string into an instance of the given class with a fresh Gson, and Gson's parse
 * exceptions reach the caller.
 */
package com.dorromex.qibaitong.util

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

class Convert {
    companion object {
        private fun create(): Gson {
            return Gson()
        }
        @Throws(JsonIOException::class, JsonSyntaxException::class)
        fun <T> fromJson(json:String,type:Class<T>):T{
            return create().fromJson(json, type)
        }
    }
}
