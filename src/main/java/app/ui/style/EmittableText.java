/*
 * Text node that adds a modifier to the inherited fields a, b and c. a() builds a new instance
 * carrying all four values. b() reads the modifier, c() replaces it, and toString prints every
 * field.
 */
package app.ui.style;

import A1.p;

import N2.q_2;

import N2.u;

import N2.w;

import N2.y_2;

public final class EmittableText extends u {
    public y_2 modifier = w.a;

    @Override
    public final q_2 a() {
        EmittableText emittableText = new EmittableText();
        // These are reference assignments, so the copy shares any mutable object held in a, b, c
        // or modifier with the original.
        emittableText.a = this.a;
        emittableText.b = this.b;
        emittableText.modifier = this.modifier;
        emittableText.c = this.c;
        return emittableText;
    }

    @Override
    public final y_2 b() {
        return this.modifier;
    }

    @Override
    public final void c(y_2 modifier) {
        this.modifier = modifier;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EmittableText(");
        sb.append(this.a);
        sb.append(", style=");
        sb.append(this.b);
        sb.append(", modifier=");
        sb.append(this.modifier);
        sb.append(", maxLines=");
        return p.p(sb, this.c, ')');
    }
}
