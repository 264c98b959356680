/*
 * Builds a space-separated text listing of library versions. The set given at construction is
 * formatted once and cached in formatted. describe then appends whatever entries the adapter's
 * HashSet holds at the moment of the call. That HashSet is locked on itself while it is wrapped
 * for reading.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {
    public final String formatted;
    public final ProxyCallbackAdapter store;

    public LibraryVersionList(Set set, ProxyCallbackAdapter proxyCallbackAdapter) {
        this.formatted = formatVersions(set);
        this.store = proxyCallbackAdapter;
    }

    /**
     * Joins each entry as name/version, with one space between entries and none trailing. For
     * example, a set iterating as a/1 then b/2 yields "a/1 b/2". An empty set yields an empty
     * string, and the output order is the set's iteration order.
     */
    public static String formatVersions(Set set) {
        StringBuilder builder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            builder.append(libraryVersion.libraryName);
            builder.append('/');
            builder.append(libraryVersion.version);
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String describe() {
        String str = this.formatted;
        ProxyCallbackAdapter proxyCallbackAdapter = this.store;
        Set registered;
        synchronized ((HashSet) proxyCallbackAdapter.target) {
            registered = Collections.unmodifiableSet((HashSet) proxyCallbackAdapter.target);
        }
        // With nothing registered, only the cached text is returned, so no stray trailing space is
        // added.
        if (registered.isEmpty()) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append(' ');
        Set registeredAgain;
        synchronized ((HashSet) proxyCallbackAdapter.target) {
            registeredAgain = Collections.unmodifiableSet((HashSet) proxyCallbackAdapter.target);
        }
        builder.append(formatVersions(registeredAgain));
        return builder.toString();
    }
}
