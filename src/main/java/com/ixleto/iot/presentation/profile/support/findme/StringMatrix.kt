/*
 * An inline value class holding rows of StringList, which form a nested string grid.
 */
package com.ixleto.iot.presentation.profile.support.findme

@JvmInline
value class StringMatrix(val value: List<StringList>)
