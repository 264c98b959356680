/*
 * Asserts that the caller is on the main thread and that the entries set is empty, and throws if
 * either check fails.
 */
package app.hilt.di;

import T.D_2;

import android.os.Looper;

import app.input.c_2;

import java.util.HashSet;
import java.util.Iterator;

public final class ActiveSetGuard implements Kc.a {
    public final HashSet entries = new HashSet<>();

    public final void assertIdleOnMainThread() {
        // The main thread is looked up once and cached.
        if (c_2.a_2 == null) {
            c_2.a_2 = Looper.getMainLooper().getThread();
        }
        // Threads are compared by identity. Any other thread throws IllegalStateException before
        // entries is looked at.
        if (Thread.currentThread() != c_2.a_2) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator iterator = entries.iterator();
        // An empty set passes silently. A single element is enough to throw whatever D_2.k builds
        // from the iterator.
        if (iterator.hasNext()) {
            throw D_2.k(iterator);
        }
    }
}
