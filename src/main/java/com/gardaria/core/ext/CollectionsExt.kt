/*
 * Gathers general helpers: a MultiStep list copy that gives each step its own values map,
 * null-returning index and middle lookups, a nearest-integer search, and map-to-pair conversions.
 * Most of the code is cast helpers that turn untyped collections into typed ones. The reified ones
 * scan elements, or only keys for maps, first. On an Any receiver they return null, and on a
 * collection receiver they throw IllegalStateException. The Unchecked ones skip the scan. The rest
 * reads Compose lazy list layout snapshots to fade and scale items by their distance from the
 * viewport middle, pick a snap index and find the most centered item.
 */
package com.gardaria.core.ext

import android.content.Context
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import com.gardaria.core.data.model.MultiStep
import kotlin.math.abs

/**
 * Builds a new list of new MultiStep objects. flags, totalSteps, step and program are passed
 * through as they are. values is wrapped in a fresh HashMap, so adding or removing entries in a
 * copy leaves the source step's map unchanged, while the map's values stay shared.
 */
fun List<MultiStep>.deepCopy(): List<MultiStep> {
    val newList = mutableListOf<MultiStep>()

    forEach {
        newList.add(
            MultiStep(
                it.flags,
                it.totalSteps,
                it.step,
                it.program,
                HashMap(it.values)
            )
        )
    }

    return newList
}

/**
 * indexOf reports a miss as -1, and takeUnless turns that into null, so callers can use ?: instead
 * of comparing with -1.
 */
fun <T> List<T>.indexOfOrNull(item: T) = indexOf(item).takeUnless { it == -1 }
fun <T> Array<T>.indexOfOrNull(item: T) = indexOf(item).takeUnless { it == -1 }
/**
 * For an even size this picks the upper of the two middle elements: size 4 gives index 2. An empty
 * list gives null.
 */
fun <T> List<T>.middleOrNull() = elementAtOrNull(size / 2)
/**
 * Gives the same index as middleOrNull without reading any element, and is null only when the list
 * is empty.
 */
fun <T> List<T>.indexOfMiddleOrNull() = (size / 2).takeUnless { isEmpty() }

// The *OfType variants check every element (or every map key) against the reified type.
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Any.asListOfType(): List<T>? {
    // all returns true on an empty list, so an empty List passes for any T. A null element passes
    // only when T is nullable.
    return if (this is List<*> && this.all { it is T }) {
        this as List<T>
    } else {
        null
    }
}

/**
 * Because of type erasure the cast only checks that the receiver is a List. An element of another
 * type is not detected here and fails with ClassCastException later, where it is read as T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.asListOfTypeUnchecked(): List<T>? {
    return if (this is List<*>) {
        this as List<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Any.asMutableSetOfType(): MutableSet<T>? {
    return if (this is MutableSet<*> && this.all { it is T }) {
        this as MutableSet<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.asMutableSetOfTypeUnchecked(): MutableSet<T>? {
    return if (this is MutableSet<*>) {
        this as MutableSet<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Any.asArrayListOfType(): ArrayList<T>? {
    return if (this is ArrayList<*> && this.all { it is T }) {
        this as ArrayList<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.asArrayListOfTypeUnchecked(): ArrayList<T>? {
    return if (this is ArrayList<*>) {
        this as ArrayList<T>
    } else {
        null
    }
}


@Suppress("UNCHECKED_CAST")
inline fun <reified T> Any.asLinkedHashSetOfType(): LinkedHashSet<T>? {
    return if (this is LinkedHashSet<*> && this.all { it is T }) {
        this as LinkedHashSet<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.asLinkedHashSetOfTypeUnchecked(): LinkedHashSet<T>? {
    return if (this is LinkedHashSet<*>) {
        this as LinkedHashSet<T>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified K, reified V> Any.asMapOfType(): Map<K, V>? {
    return if (this is Map<*, *> && this.all { it.key is K }) {
        this as Map<K, V>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Any.asMapOfTypeUnchecked(): Map<K, V>? {
    return if (this is Map<*, *>) {
        this as Map<K, V>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified K, reified V> Any.asMutableMapOfType(): MutableMap<K, V>? {
    return if (this is MutableMap<*, *> && this.all { it.key is K }) {
        this as MutableMap<K, V>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Any.asMutableMapOfTypeUnchecked(): MutableMap<K, V>? {
    return if (this is MutableMap<*, *>) {
        this as MutableMap<K, V>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified K, reified V> Any.asHashMapOfType(): HashMap<K, V>? {
    return if (this is HashMap<*, *> && this.all { it.key is K }) {
        this as HashMap<K, V>
    } else {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Any.asHashMapOfTypeUnchecked(): HashMap<K, V>? {
    return if (this is HashMap<*, *>) {
        this as HashMap<K, V>
    } else {
        null
    }
}

/**
 * Walks the values once without sorting. Because the comparison below is strict, the value met
 * first wins a tie: [3, 7] with value 5 gives 3.
 */
fun Iterable<Int>.nearestValueOrNull(value: Int): Int? {
    val iterator = iterator()
    // Empty input yields null, and a single value is returned without computing any distance.
    if (!iterator.hasNext()) {
        return null
    }
    var value1 = iterator.next()
    if (!iterator.hasNext()) {
        return value1
    }
    // dist1 always holds the distance of the current best value, so each new candidate is compared
    // only against it.
    var dist1 = abs(value - value1)
    do {
        val value2 = iterator.next()
        val dist2 = abs(value - value2)
        if (dist1 > dist2) {
            value1 = value2
            dist1 = dist2
        }
    } while (iterator.hasNext())
    return value1
}


/**
 * Fades an item by how far its center is from the viewport middle. With viewportStartOffset 0 and
 * viewportEndOffset 1000 the middle is 500. An item at offset 0 with size 100 has center 50,
 * giving 1 - 450 / 500 * 1.1 = 0.01, while an item centered at 500 gives 1.
 */
fun calculateAlpha(listState: LazyListState, elemIndex: Int): Float {
    val lazyList = listState.layoutInfo
    val realListIndexes = lazyList.visibleItemsInfo.map { it.index }

    // With no visible items, or when elemIndex is not among them, there is no position to measure,
    // so the item stays fully opaque.
    if (realListIndexes.isEmpty()) {
        return 1f
    }

    val middlePoint = (lazyList.viewportStartOffset + lazyList.viewportEndOffset) / 2f
    val item = lazyList.visibleItemsInfo.find { it.index == elemIndex } ?: return 1f

    // item.size / 2 is integer division, so an odd size rounds the center down by half a pixel.
    val itemMiddle = item.offset + item.size / 2

    return 1 - abs(itemMiddle - middlePoint) / (lazyList.viewportEndOffset / 2f) * 1.1f
}

/**
 * Uses the same distance measure as calculateAlpha with a 0.5 factor, so the scale falls half as
 * fast: the item centered at 50 in a 0..1000 viewport gets 1 - 0.9 * 0.5 = 0.55.
 */
fun calculateScaleX(listState: LazyListState, elemIndex: Int): Float {
    val lazyList = listState.layoutInfo
    val realListIndexes = lazyList.visibleItemsInfo.map { it.index }

    // Either fallback returns 1, so an item that is not visible keeps full width.
    if (!realListIndexes.contains(elemIndex)) {
        return 1f
    }

    val middlePoint = (lazyList.viewportStartOffset + lazyList.viewportEndOffset) / 2f
    val item = lazyList.visibleItemsInfo.find { it.index == elemIndex } ?: return 1f
    val itemMiddle = item.offset + item.size / 2

    return 1 - abs(itemMiddle - middlePoint) / (lazyList.viewportEndOffset / 2f) * 0.5f
}

/**
 * Uses the same measure with no factor, so that item gets 1 - 0.9 = 0.1 and shrinks vertically
 * faster than calculateScaleX shrinks it horizontally.
 */
fun calculateScaleY(listState: LazyListState, elemIndex: Int): Float {
    val lazyList = listState.layoutInfo
    val realListIndexes = lazyList.visibleItemsInfo.map { it.index }

    if (!realListIndexes.contains(elemIndex)) {
        return 1f
    }

    val middlePoint = (lazyList.viewportStartOffset + lazyList.viewportEndOffset) / 2f
    val item = lazyList.visibleItemsInfo.find { it.index == elemIndex } ?: return 1f
    val itemMiddle = item.offset + item.size / 2

    return 1 - abs(itemMiddle - middlePoint) / (lazyList.viewportEndOffset / 2f)
}

// Rounds to the next item once the first visible item is scrolled by at least half of a 50dp step.
fun LazyListState.itemForScrollTo(context: Context): Int {
    val pos = firstVisibleItemScrollOffset

    val dp = pos.pixelsToDp(context)

    // An unscrolled first item needs no rounding and returns its own index.
    if (dp == 0.0f) {
        return firstVisibleItemIndex
    }

    // Only the remainder within a 50dp step decides. 30dp gives 30 and moves to the next item,
    // while 70dp gives 20 and stays, so the result is at most one past firstVisibleItemIndex.
    val modulang = dp % 50.0f

    return if (modulang >= 25.0f) {
        firstVisibleItemIndex + 1
    } else {
        firstVisibleItemIndex
    }
}

/**
 * A null map gives null rather than an empty list, and the pairs follow the map's entry iteration
 * order.
 */
fun <K, V> Map<K, V>?.toPairList(): List<Pair<K, V>>? {
    if (this == null) {
        return null
    }

    val list = mutableListOf<Pair<K, V>>()
    entries.forEach { list.add(it.key to it.value) }

    return list
}

/**
 * The index counts from 0 in entry iteration order, so for a LinkedHashMap it is the insertion
 * position.
 */
fun <K, V> Map<out K, V>.forEachIndexed(action: (Int, Map.Entry<K, V>) -> Unit) {
    var index = 0
    for (item in entries) action(index++, item)
}

/**
 * Throws IllegalStateException with no message when an element is not a T, where the Any-receiver
 * version returns null instead. An empty set always passes.
 */
inline fun <reified T> LinkedHashSet<*>.asLinkedHashSetOfType(): LinkedHashSet<T> {
    if (all { it is T }) {
        @Suppress("UNCHECKED_CAST")
        return this as LinkedHashSet<T>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <T> LinkedHashSet<*>.asLinkedHashSetOfTypeUnchecked(): LinkedHashSet<T> {
    // The receiver is already a LinkedHashSet, so this cast never fails at runtime, and wrong
    // elements show up only when read as T.
    return this as LinkedHashSet<T>
}

inline fun <reified T> List<*>.asListOfType(): List<T> {
    if (all { it is T }) {
        @Suppress("UNCHECKED_CAST")
        return this as List<T>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <T> List<*>.asListOfTypeUnchecked(): List<T> {
    return this as List<T>
}

/**
 * Only keys are tested against K, and any other key throws. Values are not scanned, so a wrong
 * value appears only when it is read as V.
 */
inline fun <reified K, reified V> HashMap<*, *>.asHashMapOfType(): HashMap<K, V> {
    if (all { it.key is K }) {
        @Suppress("UNCHECKED_CAST")
        return this as HashMap<K, V>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <K, V> HashMap<*, *>.asHashMapOfTypeUnchecked(): HashMap<K, V> {
    return this as HashMap<K, V>
}

/**
 * The scan checks elements only. The receiver must also be an ArrayList at runtime, or the cast
 * throws ClassCastException.
 */
inline fun <reified T> List<*>.asArrayListOfType(): ArrayList<T> {
    if (all { it is T }) {
        @Suppress("UNCHECKED_CAST")
        return this as ArrayList<T>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <T> List<*>.asArrayListOfTypeUnchecked(): ArrayList<T> {
    return this as ArrayList<T>
}

inline fun <reified K, reified V> Map<*, *>.asMapOfType(): Map<K, V> {
    if (all { it.key is K }) {
        @Suppress("UNCHECKED_CAST")
        return this as Map<K, V>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Map<*, *>.asMapOfTypeUnchecked(): Map<K, V> {
    return this as Map<K, V>
}

inline fun <reified K, reified V> Map<*, *>.asMutableMapOfType(): MutableMap<K, V> {
    if (all { it.key is K }) {
        @Suppress("UNCHECKED_CAST")
        return this as MutableMap<K, V>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Map<*, *>.asMutableMapOfTypeUnchecked(): MutableMap<K, V> {
    return this as MutableMap<K, V>
}

inline fun <reified T> Set<*>.asMutableSetOfType(): MutableSet<T> {
    if (all { it is T }) {
        @Suppress("UNCHECKED_CAST")
        return this as MutableSet<T>
    }
    throw IllegalStateException()
}

@Suppress("UNCHECKED_CAST")
fun <T> Set<*>.asMutableSetOfTypeUnchecked(): MutableSet<T> {
    return this as MutableSet<T>
}

// Returns the visible item whose center is closest to the vertical center of the viewport.
fun LazyListLayoutInfo.centerItem(canCenter: (LazyListItemInfo) -> Boolean = { true }): LazyListItemInfo? {

    var middleItem: LazyListItemInfo? = null
    // The Int.MAX_VALUE start makes the first accepted item win the first comparison. middleItem
    // stays null when nothing is visible or canCenter rejects every item.
    var minDistanceToMiddle: Int = Int.MAX_VALUE

    // The middle comes from viewportSize.height alone: a height of 800 gives 400, so an item at
    // offset 300 with size 200 has distance 0.
    val viewportMiddle = viewportSize.height / 2

    for (item in visibleItemsInfo) {
        if (!canCenter(item)) {
            continue
        }

        val dist = abs((item.offset + item.size / 2) - viewportMiddle)

        // The strict comparison keeps the earlier item when two items are equally close.
        if (dist < minDistanceToMiddle) {
            middleItem = item
            minDistanceToMiddle = dist
        }
    }

    return middleItem
}
