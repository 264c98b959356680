/*
 * View binding for a layout whose root is itself a ComposeView, so getRoot and cv return the same
 * object.
 */
package com.gardaria.core.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import com.gardaria.core.R;

public final class ComposeFragmentBinding implements ViewBinding {
    private final ComposeView rootView;
    public final ComposeView cv;

    private ComposeFragmentBinding(ComposeView rootView, ComposeView cv) {
        this.rootView = rootView;
        this.cv = cv;
    }

    @Override
    public ComposeView getRoot() {
        return this.rootView;
    }

    public static ComposeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComposeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that it can supply layout params. The view is added by hand
        // when attachToParent is true, and a null parent with true fails at addView.
        View root = inflater.inflate(R.layout.compose_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeFragmentBinding bind(View rootView) {
        // A null root throws NullPointerException naming rootView, and a root that is not a
        // ComposeView fails the cast.
        if (rootView != null) {
            ComposeView composeView = (ComposeView) rootView;
            return new ComposeFragmentBinding(composeView, composeView);
        }
        throw new NullPointerException("rootView");
    }
}
