package com.gardaria.core.domain.core

// Thrown when the user isn't authenticated.
class NotAuthenticatedException(val error: Any? = null) : Exception(error?.toString())
