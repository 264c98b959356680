package com.gardaria.core.application.device

// Formats an unsigned byte as two lowercase hex digits.
val StateHexFormatter = fun(byte: UByte): CharSequence {
    // For example, 10u gives "a", padded to "0a", and 255u gives "ff".
    return byte.toString(16).padStart(2, '0')
}
