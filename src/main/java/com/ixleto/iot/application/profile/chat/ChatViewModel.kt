package com.ixleto.iot.application.profile.chat

import kotlinx.serialization.json.Json

val jsonDecoder = Json {
    // Maps with non-primitive keys may decode from JSON arrays of key/value pairs.
    allowStructuredMapKeys = true
    // Игнорировать неизвестные ключи
    ignoreUnknownKeys = true
    // Смягчим парсер
    isLenient = true
// Если пришёл null или неизвестное значение — используем дефолты, а не валимся
    coerceInputValues = true
    }
