/*
 * Exception carrying any error object; its message is error.toString(), null when absent.
 */
package com.gardaria.core.domain.core

class ServerError(val error: Any? = null) : Exception(error?.toString())
