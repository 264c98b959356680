/*
 * Exception with no message, built with an optional AuthError argument.
 */
package com.gardaria.core.infrastructure.api

import com.gardaria.core.infrastructure.auth.dtos.AuthError

class UnauthorizedException(error: AuthError? = null): Exception()
