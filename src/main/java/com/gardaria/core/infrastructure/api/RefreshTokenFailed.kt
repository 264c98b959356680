/*
 * Exception whose message embeds the given error, or null, after a refresh-failure prefix.
 */
package com.gardaria.core.infrastructure.api

class RefreshTokenFailed(error: Any? = null): Exception("Failed to refresh token. error=$error")
