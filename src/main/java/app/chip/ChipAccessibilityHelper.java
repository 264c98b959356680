/*
 * Exposes a Chip as virtual accessibility nodes through y2.a: l fills the list of virtual view
 * ids, and o sets up the AccessibilityNodeInfo that info wraps for one id.
 */
package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.chip.e_2;

public final class ChipAccessibilityHelper extends y2.a {

    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList arrayList) {
        boolean hasVisibleDeleteIcon = false;
        // Id 0 goes in on every call, so the list is never empty.
        arrayList.add(0);

        // Check if there is a visible close icon.
        Rect rect = Chip.w;
        if (chip.c()) {
            e_2 delegate = chip.e;
            if (delegate != null && delegate.I && chip.h != null) {
                hasVisibleDeleteIcon = true;
            }
        }
        if (hasVisibleDeleteIcon) {
            arrayList.add(1);
        }
    }

    @Override
    public final void o(int virtualViewId, j2.e_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a_2;

        if (virtualViewId == 1) {
            // Virtual view 1 is the close icon
            CharSequence closeIconTalkBackText = chip.getCloseIconContentDescription();
            if (closeIconTalkBackText != null) {
                nodeInfo.setContentDescription(closeIconTalkBackText);
            } else {
                // No description set: build one from the chip text
                CharSequence chipText = chip.getText();
                // A null or empty chip text is passed as an empty string, and trim strips leading
                // and trailing whitespace from the formatted result.
                nodeInfo.setContentDescription(
                        chip.getContext()
                                .getString(
                                        2131886747,
                                        TextUtils.isEmpty(chipText) ? "" : chipText)
                                .trim());
            }
            Rect closeIconFrame = Chip.a(chip);
            nodeInfo.setBoundsInParent(closeIconFrame);
            info.b(j2.d_2.e);
            nodeInfo.setEnabled(chip.isEnabled());
            return;
        }

        // Ids other than 1, including 0, get an empty description and Chip.w as their bounds.
        nodeInfo.setContentDescription("");
        nodeInfo.setBoundsInParent(Chip.w);
    }
}
