/*
 * Custom LinearLayout that inflates the popup_value layout into itself and keeps its bubble_box
 * TextView, so callers can change the shown text and its color. Each constructor stores the
 * context before inflating, because layoutInflation reads that field.
 */
package com.gardaria.core.widgets.circleseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaria.core.R;

public class PopupBox extends LinearLayout {

    public final Context context;
    public TextView bubbleBox;

    public PopupBox(Context context) {
        super(context);
        this.context = context;
        layoutInflation();
    }

    private void layoutInflation() {
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // findViewById below can reach bubble_box.
        LayoutInflater.from(context).inflate(R.layout.popup_value, this, true);
        bubbleBox = (TextView) findViewById(R.id.bubble_box);
    }

    public void setText(String s) {
        bubbleBox.setText(s);
    }

    /**
     * The color stays on the TextView for later setText calls.
     */
    public void setTextWithColor(String s, int color) {
        bubbleBox.setText(s);
        bubbleBox.setTextColor(color);
    }

    public PopupBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflation();
    }

    public PopupBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflation();
    }
}
