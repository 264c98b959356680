/*
 * Returns thirteen colour values: defaults are built from y0.t_2 entries once and cached on the
 * scheme's R field, then a new v3_2 is made per call, with the first entry from the color argument
 * and the other twelve from one static value, each taking its default when its input equals 16L.
 */
package w0;

public abstract class A1_2 {
    public static final float a = y0.t_2.a;

    public static v3_2 a(long color, z0.q_2 composer) {
        long unspecified = T0.q_2.n;
        g0_2 scheme = (g0_2) composer.l(j0_2.a);
        v3_2 defaults = scheme.R;
        // build the default colours once and cache them on the scheme
        if (defaults == null) {
            // The cache depends only on the scheme, not on color, so every caller sharing a scheme
            // reuses the same defaults; first and fifth both take baseColor, and entries three and
            // four, seven and eight, and twelve and thirteen read the same token.
            long baseColor = T0.q_2.m;
            long secondDefault = j0_2.d(scheme, y0.t_2.t);
            y0.d_2 sharedToken = y0.t_2.x;
            long thirdDefault = j0_2.d(scheme, sharedToken);
            long fourthDefault = j0_2.d(scheme, sharedToken);
            long fadedSource = j0_2.d(scheme, y0.t_2.c);
            long sixthDefault = T0.q_2.b(y0.t_2.d, fadedSource);
            y0.d_2 mutedToken = y0.t_2.u;
            long mutedSource = j0_2.d(scheme, mutedToken);
            float mutedAlpha = y0.t_2.v;
            long seventhDefault = T0.q_2.b(mutedAlpha, mutedSource);
            long eighthDefault = T0.q_2.b(mutedAlpha, j0_2.d(scheme, mutedToken));
            long ninthDefault = j0_2.d(scheme, y0.t_2.k);
            long tintSource = j0_2.d(scheme, y0.t_2.g);
            long tenthDefault = T0.q_2.b(y0.t_2.h, tintSource);
            long eleventhDefault = j0_2.d(scheme, y0.t_2.s);
            y0.d_2 lastToken = y0.t_2.w;
            long twelfthDefault = j0_2.d(scheme, lastToken);
            long thirteenthDefault = j0_2.d(scheme, lastToken);
            defaults = scheme.R = new v3_2(baseColor, secondDefault, thirdDefault, fourthDefault, baseColor, sixthDefault, seventhDefault, eighthDefault, ninthDefault, tenthDefault, eleventhDefault, twelfthDefault, thirteenthDefault);
        }
        // a value of 16L falls back to the cached default
        long firstColor = color != 16L ? color : defaults.a;
        // All twelve remaining entries test the same static value, so either all twelve use it or
        // all twelve use their defaults; for example color 16L gives defaults.a first, while any
        // other color is used as is.
        long secondColor = unspecified != 16L ? unspecified : defaults.b;
        long thirdColor = unspecified != 16L ? unspecified : defaults.c;
        long fourthColor = unspecified != 16L ? unspecified : defaults.d;
        long fifthColor = unspecified != 16L ? unspecified : defaults.e;
        long sixthColor = unspecified != 16L ? unspecified : defaults.f;
        long seventhColor = unspecified != 16L ? unspecified : defaults.g;
        long eighthColor = unspecified != 16L ? unspecified : defaults.h;
        long ninthColor = unspecified != 16L ? unspecified : defaults.i;
        long tenthColor = unspecified != 16L ? unspecified : defaults.j;
        long eleventhColor = unspecified != 16L ? unspecified : defaults.k;
        long twelfthColor = unspecified != 16L ? unspecified : defaults.l;
        long thirteenthColor = unspecified != 16L ? unspecified : defaults.m;
        return new v3_2(firstColor, secondColor, thirdColor, fourthColor, fifthColor, sixthColor, seventhColor, eighthColor, ninthColor, tenthColor, eleventhColor, twelfthColor, thirteenthColor);
    }
}
