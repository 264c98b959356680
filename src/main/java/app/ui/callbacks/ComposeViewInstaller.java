/*
 * Installs composable content as an activity's content view. If a j0_2 is already the first child
 * of the content frame, only its content is replaced. Otherwise a new j0_2 is created and the
 * activity is registered on the decor view through three lookups. That view is then set as the
 * content.
 */
package app.ui.callbacks;

import B7.u0;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.b0_2;

import app.work.j0_2;

public abstract class ComposeViewInstaller {

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
     */
    public static final ViewGroup.LayoutParams DEFAULT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    public static void setContent(D.p activity, H0.i_2 content) {
        View childAt = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        j0_2 existingView = childAt instanceof j0_2 ? (j0_2) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        }
        j0_2 composeView = new j0_2(activity);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView = activity.getWindow().getDecorView();
        // Each registration runs only when its lookup returns null, so a value already present on
        // the decor view is not overwritten.
        if (b0_2.f(decorView) == null) {
            b0_2.m(decorView, activity);
        }
        if (b0_2.g(decorView) == null) {
            b0_2.n(decorView, activity);
        }
        if (u0.I(decorView) == null) {
            u0.b0(decorView, activity);
        }
        activity.setContentView(composeView, DEFAULT_PARAMS);
    }
}
