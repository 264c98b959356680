package com.gardaria.core.presentation.core.style;

import Q7.f_2;

import T0.B_2;
import T0.n_2;
import T0.q_2;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.gardaria.core.utils.ImageUtils;

import ed.m;

import java.util.List;

import app.compose.theme.g0_2;
import app.compose.theme.j0_2;

import z0.R0_2;

/**
 * Most brushes read the current color scheme through the composer, so they must be called during
 * composition with the composer passed in.
 */
public final class BrushKt {
    /**
     * Both entries are the same scheme color n, so the two-entry list holds no variation.
     */
    public static final n_2 getBackgroundBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long background = ((g0_2) composerImpl.l(localColorScheme)).n;
        colors[0] = new q_2(background);
        colors[1] = new q_2(((g0_2) composerImpl.l(localColorScheme)).n);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    /**
     * The two branches build different stop lists but end at the same offsets, from the top edge
     * to the converted screen height.
     */
    public static final n_2 getBackgroundGradient(z0.n_2 composer, int changed) {
        // These boxed values are shared as the first and last stop in both branches, so both
        // gradients begin and end on the scheme color n.
        Float endStop = 1.0F;
        Float startStop = 0.0F;
        z0.q_2 composerImpl = (z0.q_2) composer;
        // The code keeps one q(false) for each c0: this outer call plus the branch's own c0 are
        // matched by the two q(false) calls before each return. Keep that count if a branch or
        // early return is added.
        composerImpl.c0(-1437914442);
        // Configuration reports the height in dp; it is converted to pixels below before it
        // becomes the end y offset.
        int screenHeightDp = ((Configuration) composerImpl.l(AndroidCompositionLocals_androidKt.a_2)).screenHeightDp;
        if (((ExtendedColors) composerImpl.l(ThemeKt.getLocalExtendedColors())).isDynamic()) {
            composerImpl.c0(1094863333);
            // Five stops placed symmetrically: n at both ends, with color f passed through q_2.b
            // with 0.1, 0.5 and 0.1 at 0.2, 0.5 and 0.8.
            m[] colorStops = new m[5];
            R0_2 localColorScheme = j0_2.a;
            colorStops[0] = new m(startStop, new q_2(((g0_2) composerImpl.l(localColorScheme)).n));
            colorStops[1] = new m(0.2F, new q_2(q_2.b(0.1F, ((g0_2) composerImpl.l(localColorScheme)).f)));
            colorStops[2] = new m(0.5F, new q_2(q_2.b(0.5F, ((g0_2) composerImpl.l(localColorScheme)).f)));
            colorStops[3] = new m(0.8F, new q_2(q_2.b(0.1F, ((g0_2) composerImpl.l(localColorScheme)).f)));
            colorStops[4] = new m(endStop, new q_2(((g0_2) composerImpl.l(localColorScheme)).n));
            // Offsets are packed as (x << 32 | y): from the top edge down to the screen height
            long start = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
            float gradientHeight = ImageUtils.INSTANCE.dpToPx(screenHeightDp);
            long end = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(gradientHeight) & 0xffffffffL;
            B_2 gradient = f_2.p(colorStops, start, end);
            composerImpl.q(false);
            composerImpl.q(false);
            return gradient;
        }
        composerImpl.c0(1095379607);
        // Three stops: n at both ends and u at 0.79, so the middle color sits below the halfway
        // point instead of at it.
        m[] colorStops = new m[3];
        R0_2 localColorScheme = j0_2.a;
        colorStops[0] = new m(startStop, new q_2(((g0_2) composerImpl.l(localColorScheme)).n));
        colorStops[1] = new m(0.79F, new q_2(((g0_2) composerImpl.l(localColorScheme)).u));
        colorStops[2] = new m(endStop, new q_2(((g0_2) composerImpl.l(localColorScheme)).n));
        // Offsets are packed as (x << 32 | y): from the top edge down to the screen height
        long start = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
        float gradientHeight = ImageUtils.INSTANCE.dpToPx(screenHeightDp);
        long end = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(gradientHeight) & 0xffffffffL;
        B_2 gradient = f_2.p(colorStops, start, end);
        composerImpl.q(false);
        composerImpl.q(false);
        return gradient;
    }

    /**
     * Reads only static fields and takes no composer, unlike the scheme-based brushes.
     */
    public static final n_2 getBlackBrush() {
        q_2[] colors = new q_2[2];
        long black = q_2.b;
        colors[0] = new q_2(black);
        colors[1] = new q_2(black);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    /**
     * Both ends use color o, passed through q_2.b with 0.35 at the start and 0.1 at the end.
     */
    public static final n_2 getBorderBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = q_2.b(0.35F, ((g0_2) composerImpl.l(localColorScheme)).o);
        long endColor = q_2.b(0.1F, ((g0_2) composerImpl.l(localColorScheme)).o);
        colors[0] = new q_2(startColor);
        colors[1] = new q_2(endColor);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    public static final n_2 getGradientBorderSquareBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = ((g0_2) composerImpl.l(localColorScheme)).a;
        long endColor = ((g0_2) composerImpl.l(localColorScheme)).f;
        colors[0] = new q_2(startColor);
        colors[1] = new q_2(endColor);
        List colorList = fd.n_2.Y(colors);
        // Unlike its siblings, this builds B_2 directly instead of going through f_2.m. Colors run
        // from a to f.
        return new B_2(colorList, null, 0L, 9187343241974906880L);
    }

    /**
     * Runs from f to a. The reversed variants below run from a to f.
     */
    public static final n_2 getGradientHorizontalBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = ((g0_2) composerImpl.l(localColorScheme)).f;
        long endColor = ((g0_2) composerImpl.l(localColorScheme)).a;
        colors[0] = new q_2(startColor);
        colors[1] = new q_2(endColor);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    /**
     * Same f-to-a order as getGradientHorizontalBrush, with each color passed through q_2.b with
     * 0.3.
     */
    public static final n_2 getGradientHorizontalDisabledBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = q_2.b(0.3F, ((g0_2) composerImpl.l(localColorScheme)).f);
        long endColor = q_2.b(0.3F, ((g0_2) composerImpl.l(localColorScheme)).a);
        colors[0] = new q_2(startColor);
        colors[1] = new q_2(endColor);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    /**
     * Gives the a-to-f order as explicit stops at 0 and 1 through f_2.n, instead of as a plain
     * color list.
     */
    public static final n_2 getGradientHorizontalReversedBrush(z0.n_2 composer, int changed) {
        m[] colorStops = new m[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = ((g0_2) composerImpl.l(localColorScheme)).a;
        long endColor = ((g0_2) composerImpl.l(localColorScheme)).f;
        colorStops[0] = new m(0.0F, new q_2(startColor));
        colorStops[1] = new m(1.0F, new q_2(endColor));
        return f_2.n(colorStops, 0.0F, 0.0F, 14);
    }

    public static final n_2 getOnBackgroundBrush(z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long onBackground = ((g0_2) composerImpl.l(localColorScheme)).o;
        colors[0] = new q_2(onBackground);
        colors[1] = new q_2(((g0_2) composerImpl.l(localColorScheme)).o);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    public static final n_2 getTransparentBrush() {
        q_2[] colors = new q_2[2];
        long transparent = q_2.m;
        colors[0] = new q_2(transparent);
        colors[1] = new q_2(transparent);
        return f_2.m(fd.n_2.Y(colors), 0.0F, 0.0F, 14);
    }

    /**
     * Same a-to-f colors as the reversed brush, but the two floats are passed through and the last
     * argument is 8 rather than 14.
     */
    public static final n_2 gradientHorizontalReversedBrush(float topEndPadding, float startPadding, z0.n_2 composer, int changed) {
        q_2[] colors = new q_2[2];
        R0_2 localColorScheme = j0_2.a;
        z0.q_2 composerImpl = (z0.q_2) composer;
        long startColor = ((g0_2) composerImpl.l(localColorScheme)).a;
        long endColor = ((g0_2) composerImpl.l(localColorScheme)).f;
        colors[0] = new q_2(startColor);
        colors[1] = new q_2(endColor);
        return f_2.m(fd.n_2.Y(colors), topEndPadding, startPadding, 8);
    }
}
