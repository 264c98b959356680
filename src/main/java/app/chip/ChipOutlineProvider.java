/*
 * Gives the chip view its outline by handing it to chip.e's getOutline; while chip.e is null the
 * outline is only set to alpha 0.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        if (chip.e != null) {
            chip.e.getOutline(outline);
        } else {
            outline.setAlpha(0.0F);
        }
    }
}
