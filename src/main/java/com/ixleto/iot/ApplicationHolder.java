/*
 * Keeps one Hilt_PolarisApplication reference in a public final field, set once by the
 * constructor.
 */
package com.ixleto.iot;

public final class ApplicationHolder {
    public final Hilt_PolarisApplication application;

    public ApplicationHolder(Hilt_PolarisApplication application) {
        this.application = application;
    }
}
