/*
 * LogDelegate is the callback contract Log invokes for each message at the matching level, with
 * the throwable null when the caller supplied none.
 */
package com.gardaria.tools.logwriter

interface LogDelegate {
    fun d(tag: String, msg: String, e: Throwable? = null)
    fun e(tag: String, msg: String, e: Throwable? = null)
    fun i(tag: String, msg: String, e: Throwable? = null)
    fun v(tag: String, msg: String, e: Throwable? = null)
    fun w(tag: String, msg: String, e: Throwable? = null)
    fun wtf(tag: String, msg: String, e: Throwable? = null)
}
