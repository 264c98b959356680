/*
 * Exception whose message embeds the given error, which may be null.
 */
package com.gardaria.core.infrastructure.api

class ServerError(error: Any? = null): Exception("Server error. error=$error")
