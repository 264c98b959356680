package ui.colorpicker;

// Attribute id arrays used when reading the picker's styled attributes.
public abstract class ColorPickerAttrs {
    /**
     * primaryAttrs and secondaryAttrs hold three ids each; styleAttrs holds ten.
     */
    public static final int[] primaryAttrs = {2130968700, 2130968704, 2130969592};
    public static final int[] secondaryAttrs = {2130968701, 2130968705, 2130969593};
    public static final int[] styleAttrs = {2130968595, 2130968961, 2130969073, 2130969074, 2130969194, 2130969509, 2130969540,
            2130969590, 2130969594, 2130969595};
}
