/*
 * Maps each Handle ordinal to a switch case number: Cursor to 1, SelectionStart to 2 and
 * SelectionEnd to 3. A constant missing at run time is skipped, and its slot stays 0.
 */
package text.selection;

/**
 * Ordinal table for switches over {@link textsupport.Handle}.
 */
public abstract class SelectionHandleSwitchMap {
    public static final int[] $SwitchMap$textsupport$Handle;

    static {
        int[] is = new int[textsupport.Handle.values().length];
        try {
            is[textsupport.Handle.Cursor.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[textsupport.Handle.SelectionStart.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[textsupport.Handle.SelectionEnd.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$textsupport$Handle = is;
    }
}
