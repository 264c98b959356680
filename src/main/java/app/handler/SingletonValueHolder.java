/*
 * Returns one fixed object from getValue. The no-argument constructor uses a fresh Object and also
 * builds a main-looper Handler whose JobHolder callback, kind 1, is given this instance.
 */
package app.handler;

import callbacks.JobHolder;

import providers.ValueSource;

import android.os.Handler;
import android.os.Looper;

public final class SingletonValueHolder
implements ValueSource {
    public static SingletonValueHolder INSTANCE;
    public final Object value;

    public SingletonValueHolder(Object value) {
        this.value = value;
    }

    public SingletonValueHolder() {
        Object obj = new Object();
        this.value = obj;
        new Handler(Looper.getMainLooper(), new JobHolder(this, 1));
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
