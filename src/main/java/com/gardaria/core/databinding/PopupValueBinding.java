/*
 * View binding for a popup layout with a RelativeLayout root holding one TextView, bubble_box. The
 * inflate overloads inflate the layout, optionally attach it to a parent, and then hand the root
 * to bind, which finds the text view or throws naming it.
 */
package com.gardaria.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardaria.core.R;

public final class PopupValueBinding implements ViewBinding {
    public final TextView bubbleBox;
    private final RelativeLayout rootView;

    private PopupValueBinding(RelativeLayout rootView, TextView bubbleBox) {
        this.rootView = rootView;
        this.bubbleBox = bubbleBox;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static PopupValueBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.popup_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupValueBinding bind(View rootView) {
        int id = R.id.bubble_box;
        // Searches the root's children for bubble_box. Null means the inflated layout lacks it.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            // A root that is not a RelativeLayout fails this cast.
            return new PopupValueBinding((RelativeLayout) rootView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
