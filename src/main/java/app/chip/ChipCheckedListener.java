/*
 * Forwards each checked-state change to chip.i's onCheckedChanged with the same arguments, reading
 * chip.i anew every time; while it is null the change is dropped.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (chip.i != null) {
            chip.i.onCheckedChanged(buttonView, isChecked);
        }
    }
}
