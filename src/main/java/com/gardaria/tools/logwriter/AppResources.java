/*
 * Non-instantiable final class with a private constructor and no members.
 */
package com.gardaria.tools.logwriter;

public final class AppResources {
    private AppResources() {
        // never used
    }
}
