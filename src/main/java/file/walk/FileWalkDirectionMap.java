/*
 * Maps each WalkDirection ordinal to a switch case number, TOP_DOWN to 1 and BOTTOM_UP to 2; a
 * constant missing at run time is skipped and leaves its slot at 0.
 */
package file.walk;

/**
 * Ordinal table for switches over {@link WalkDirection}.
 */
public abstract class FileWalkDirectionMap {
    public static final int[] $SwitchMap$file$walk$WalkDirection;

    static {
        int[] is = new int[WalkDirection.values().length];
        try {
            is[WalkDirection.TOP_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[WalkDirection.BOTTOM_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$file$walk$WalkDirection = is;
    }
}
