/*
 * Shows one icon from the default icon set, with no content description.
 */
package com.ixleto.iot.presentation.recipes.progress

import F.Icons
import G.f_2
import J.Icon
import androidx.compose.runtime.Composable

@Composable
fun ProgressIndicatorSlot() {
    Icon(f_2.a(Icons.Default), contentDescription = null)
}
