/*
 * Wraps the map of per-key upload progress flows in an inline type, empty by default.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import com.gardaria.core.data.model.HttpProgress
import kotlinx.coroutines.flow.StateFlow
import kotlin.jvm.JvmInline

@JvmInline
value class FlowMap(val value: Map<String, StateFlow<HttpProgress>> = HashMap())
