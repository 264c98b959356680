/*
 * Packages a call on a ColorPickerView as a Runnable that passes the stored int value to the
 * view's e method when run.
 */
package ui.colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorPickerUpdateTask implements Runnable {
    public final int mode;
    public final ColorPickerView view;
    public final int value;

    public ColorPickerUpdateTask(ColorPickerView colorPickerView, int value, int mode) {
        this.mode = mode;
        this.view = colorPickerView;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        int value = this.value;
        ColorPickerView colorPickerView = this.view;
        // Whatever the mode, value goes to e. An IllegalAccessException from that call is caught
        // and its stack trace printed, so it never escapes run and the task simply returns.
        switch (mode) {
            case 0:
                try {
                    colorPickerView.e(value);
                    break;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }
            default:
                try {
                    colorPickerView.e(value);
                    break;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }
        }
    }
}
