/*
 * Maps each control item variant to the number of grid columns it spans, either 1 or 2. The when
 * is exhaustive over the sealed class, so a new subclass fails to compile until it gets a span
 * here. JvmName fixes the Java-facing class name for this function.
 */
@file:JvmName("DeviceControlsItemKt")

package com.gardaria.core.domain.device.controls

/** Number of grid columns the item occupies. */
fun DeviceControlsItem.getSpanSize(): Int {
    // Two span-1 items, such as an ActionItem and a FillerItem, fill the same width as one span-2
    // item like HeaderItem.
    return when (this) {
        is ContainerHeadItem -> 2
        is ContainerTailItem -> 2
        is ActionItem -> 1
        is AddPresetItem -> 1
        is AddStepItem -> 2
        is ArcItem -> 2
        is ArcScalesItem -> 2
        is ButtonPowerItem -> 2
        is BuyButtonItem -> 2
        is CurrentWeightItem -> 2
        is ErrorItem -> 2
        is FillerItem -> 1
        is GraphItem -> 2
        is HeaderItem -> 2
        is InfoManualItem -> 1
        is JoystickItem -> 2
        is MultiUserItem -> 2
        is SavePresetItem -> 2
        is SaveWeightItem -> 1
        is SeparatorItem -> 1
        is SliderItem -> 2
        is SmartButtonItem -> 2
        is StepHeaderItem -> 2
        is StepItem -> 2
        is TextItem -> 2
        is UserSelectorItem -> 2
        is UserWeightItem -> 2
        is WeightHistoryItem -> 1
    }
}
