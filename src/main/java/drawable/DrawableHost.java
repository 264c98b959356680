/*
 * Abstract Drawable that is also its own Drawable.Callback and DrawableListener.
 */
package drawable;

import android.graphics.drawable.Drawable;

public abstract class DrawableHost extends Drawable implements Drawable.Callback, DrawableListener {
    public abstract void onDrawableChanged(Drawable drawable);
}
