/*
 * Declares two constants, ALWAYS and LAST, with ordinals 0 and 1.
 */
package ui.colorpicker;

public enum DisplayMode {
    ALWAYS,
    LAST
}
