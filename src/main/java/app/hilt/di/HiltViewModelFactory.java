/*
 * A view-model factory that routes creation by class. Classes listed in viewModelKeys are built by
 * a ViewModelCreationDelegate wrapping the component builder. Every other class goes to the
 * wrapped delegate factory. create pulls both the key map and the builder from the activity's
 * entry point. The one-argument path a refuses listed classes outright, so those can only be built
 * through the creation-extras path b.
 */
package app.hilt.di;

import D.p;

import P3.D_2;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.l0_2;

import java.util.Map;

public final class HiltViewModelFactory implements l0_2 {
    public final ViewModelCreationDelegate creationDelegate;
    public static final I6.e_2 CREATOR = new I6.e_2(24);
    public final l0_2 delegate;
    public final Map viewModelKeys;

    public HiltViewModelFactory(Map viewModelKeys, l0_2 delegate, Nc.f_2 viewModelComponentBuilder) {
        this.viewModelKeys = viewModelKeys;
        this.delegate = delegate;
        this.creationDelegate = new ViewModelCreationDelegate(viewModelComponentBuilder, 0);
    }

    public static HiltViewModelFactory create(p componentActivity, l0_2 factory) {
        // The result is cast to ViewModelEntryPoint, so the object looked up for the activity must
        // implement that interface or a ClassCastException follows.
        ViewModelEntryPoint entryPoint = (ViewModelEntryPoint) D_2.r(componentActivity, ViewModelEntryPoint.class);
        return new HiltViewModelFactory(entryPoint.getViewModelKeys(), factory, entryPoint.getViewModelComponentBuilder());
    }

    @Override
    public final j0_2 a(Class cls) {
        // Only a key's presence counts here. The Boolean values in the map are never read.
        if (this.viewModelKeys.containsKey(cls)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        return this.delegate.a(cls);
    }

    @Override
    public final j0_2 b(Class cls, i3.e_2 creationExtras) {
        // For example, a class listed in viewModelKeys reaches creationDelegate together with its
        // extras, while an unlisted class is passed to delegate unchanged.
        return this.viewModelKeys.containsKey(cls) ? this.creationDelegate.b(cls, creationExtras) : this.delegate.b(cls, creationExtras);
    }
}
