/*
 * A character span that, whenever the paint is updated, passes the stored progress to k_2.b and
 * installs the Shader read from shaderState.
 */
package text;

import A1.m;

import D1.k_2;

import S0.e_2;

import T0.O_2;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import z0.E_2;
import z0.c_2;
import z0.l0_2;

public final class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    public final l0_2 progressState;
    public final float progress;
    public final E_2 shaderState;
    public final O_2 textStyle;

    public GradientTextSpan(O_2 style, float progress) {
        this.textStyle = style;
        this.progress = progress;
        // The progress state starts from an e_2 built from a fixed long constant.
        this.progressState = c_2.x(new e_2(9205357640488583168L));
        // The shader state comes from c_2.q, given an m bound to this span with the tag 5.
        this.shaderState = c_2.q(new m(this, 5));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        k_2.b(textPaint, this.progress);
        // getValue is read on every draw instead of being cached, so each update uses the state's
        // current shader.
        textPaint.setShader((Shader) this.shaderState.getValue());
    }
}
