/*
 * View binding for a layout with a FrameLayout root that holds a ComposeView with id cv. bind
 * finds that child and fails at once if it is absent. The same FrameLayout is stored as both
 * rootView and ltBack, so both refer to the root.
 */
package com.gardaria.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.gardaria.core.R;

public final class ComposeWrapHeightFragmentBinding implements ViewBinding {
    public final ComposeView cv;
    public final FrameLayout ltBack;
    private final FrameLayout rootView;

    private ComposeWrapHeightFragmentBinding(FrameLayout rootView, ComposeView cv, FrameLayout ltBack) {
        this.rootView = rootView;
        this.cv = cv;
        this.ltBack = ltBack;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ComposeWrapHeightFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComposeWrapHeightFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.compose_wrap_height_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeWrapHeightFragmentBinding bind(View rootView) {
        int id = R.id.cv;
        // Searches the root's children for the id. Null means the layout lacks the view, and the
        // error reports it by resource name.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        FrameLayout frameLayout = (FrameLayout) rootView;
        // The root is passed twice, filling both rootView and ltBack.
        return new ComposeWrapHeightFragmentBinding(frameLayout, composeView, frameLayout);
    }
}
