/*
 * Declares an empty final class with no fields or methods.
 */
package com.gardaria.core.domain.profile;

public final class ProfileRepositoryKt {
}
