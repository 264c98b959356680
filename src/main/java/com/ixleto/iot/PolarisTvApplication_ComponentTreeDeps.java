/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.ixleto.iot;

public final class PolarisTvApplication_ComponentTreeDeps {
}
