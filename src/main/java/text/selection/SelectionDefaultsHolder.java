/*
 * Holds one static composition local seeded with SelectionLocalDefaults.selectionDefault.
 */
package text.selection;

import runtime.StaticCompositionLocal;

public abstract class SelectionDefaultsHolder {
    public static final StaticCompositionLocal defaultModifier=new StaticCompositionLocal(SelectionLocalDefaults.selectionDefault);
}
