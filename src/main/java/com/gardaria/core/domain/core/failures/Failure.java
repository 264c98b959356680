/*
 * Empty marker interface; implementing it only adds a shared supertype.
 */
package com.gardaria.core.domain.core.failures;

public interface Failure {
}
