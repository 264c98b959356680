/*
 * View binding for a loading dialog layout with a CardView root that holds a message text view and
 * a progress bar. bind looks the two children up in order and throws naming the missing one. The
 * inflate overloads inflate the layout, optionally attach it to a parent, and then hand the root
 * to bind.
 */
package com.gardaria.core.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.gardaria.core.R;

public final class DialogLoadingBinding implements ViewBinding {
    public final AppCompatTextView message;
    public final ProgressBar progressBar;
    /**
     * Always the view passed to bind, cast to CardView.
     */
    private final CardView rootView;

    private DialogLoadingBinding(CardView rootView, AppCompatTextView message, ProgressBar progressBar) {
        this.rootView = rootView;
        this.message = message;
        this.progressBar = progressBar;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }

    public static DialogLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that parent only supplies layout params. Attachment is
        // done by hand below, and a null parent with true fails at addView.
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogLoadingBinding bind(View rootView) {
        // id is updated before each lookup. The error therefore names the first required view that
        // was not found.
        int id = R.id.message;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatTextView != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                // Reached only when both children were found. A root that is not a CardView fails
                // the cast here.
                return new DialogLoadingBinding((CardView) rootView, appCompatTextView, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
