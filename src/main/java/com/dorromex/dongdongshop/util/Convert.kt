/*
 * Static wrappers around Gson that parse JSON from strings, readers or a JsonReader into a Class
 * or generic Type, and serialize objects back to JSON strings. Each call builds its own default
 * Gson through create(), so calls share no configuration.
 */
package com.dorromex.dongdongshop.util

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.Reader
import java.lang.reflect.Type

class Convert {
    companion object {

        private fun create(): Gson {
            return Gson()
        }

        fun <T> fromJson(json: String, type: Class<T>): T? {
            return create().fromJson(json, type)
        }

        /**
         * Use the Type overloads for generics, such as a TypeToken list type, whose element type a
         * plain Class cannot carry.
         */
        fun <T> fromJson(json: String, type: Type): T? {
            return create().fromJson(json, type)
        }

        fun <T> fromJson(reader: JsonReader, typeOfT: Type): T? {
            return create().fromJson(reader, typeOfT)
        }

        fun <T> fromJson(json: Reader, classOfT: Class<T>): T? {
            return create().fromJson(json, classOfT)
        }

        fun <T> fromJson(json: Reader, typeOfT: Type): T? {
            return create().fromJson(json, typeOfT)
        }
        fun toJson(src: Any): String {
            return create().toJson(src)
        }
        fun toJson(src: Any, typeOfSrc: Type): String {
            return create().toJson(src, typeOfSrc)
        }


    }
}
