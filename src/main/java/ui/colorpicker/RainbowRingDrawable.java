/*
 * Draws a hue disc over a BitmapDrawable's bounds. A sweep gradient cycles through the hues around
 * the centre, and a radial gradient drawn on top whitens the middle, so colours grow paler toward
 * the centre. Both shaders are rebuilt on every draw from the current bounds, while the two paints
 * are created once and reused.
 */
package ui.colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;

public final class RainbowRingDrawable extends BitmapDrawable {
    public final Paint radialPaint;
    public final Paint sweepPaint;

    public RainbowRingDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // Antialiasing keeps the disc edge smooth.
        this.sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.sweepPaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.sweepPaint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        // The radius uses the shorter side so the disc fits inside the bounds: for 200 by 120
        // bounds the centre is (100, 60) and the radius is 60, leaving the ends of the wider axis
        // undrawn.
        float radius = Math.min(width, height) * 0.5f;
        // Seven stops run from red back to red, roughly one sixth apart, which closes the colour
        // wheel with no seam at angle 0.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, new float[]{0.0f, 0.166f, 0.333f, 0.499f, 0.666f, 0.833f, 0.999f});
        Paint sweep = this.sweepPaint;
        sweep.setShader(sweepGradient);
        // White center fading to transparent at the rim.
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius, Color.WHITE, 16777215, Shader.TileMode.CLAMP);
        Paint radial = this.radialPaint;
        radial.setShader(radialGradient);
        // The radial circle must be drawn after the sweep so the white overlay lies on top; in the
        // reverse order the sweep colours would cover it.
        canvas.drawCircle(centerX, centerY, radius, sweep);
        canvas.drawCircle(centerX, centerY, radius, radial);
    }
}
