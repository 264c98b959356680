/*
 * Defers one of two no-argument actions. Kind 0 calls selectItemAndClose with a stored function,
 * an index and a z0.c0_2. Kind 1 calls EnumDescriptor.d with an index, a name and the descriptor.
 * Two shared Object fields carry different types per kind and are cast back in invoke.
 */
package app.lambdas;

import com.gardaria.core.presentation.controls.DropDownWidgetKt;

import kotlinx.serialization.internal.EnumDescriptor;

// Kotlin: { selectItemAndClose(td.d_2, int, z0.c0_2); } or { EnumDescriptor.d(int, String, EnumDescriptor); }
public final class EnumDropDownLambda implements td.a {
    public final int kind;
    public final int index;
    /**
     * Holds a td.d_2 for kind 0 or a String for kind 1. stateOrDescriptor likewise holds a z0.c0_2
     * or an EnumDescriptor.
     */
    public final Object nameOrDevice;
    public final Object stateOrDescriptor;

    public EnumDropDownLambda(td.d_2 function1, int i, z0.c0_2 accessControlState) {
        this.kind = 0;
        this.nameOrDevice = function1;
        this.index = i;
        this.stateOrDescriptor = accessControlState;
    }

    /**
     * Takes the index first, whereas the first constructor places it between its two object
     * arguments.
     */
    public EnumDropDownLambda(int i, String str, EnumDescriptor enumDescriptor) {
        this.kind = 1;
        this.index = i;
        this.nameOrDevice = str;
        this.stateOrDescriptor = enumDescriptor;
    }

    @Override // td.a
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DropDownWidgetKt.selectItemAndClose((td.d_2) this.nameOrDevice, this.index, (z0.c0_2) this.stateOrDescriptor);
            // Any kind other than 0 reaches here. Only this second constructor sets a non-zero
            // kind, so the String and EnumDescriptor casts match the stored values.
            default:
                return EnumDescriptor.d(this.index, (String) this.nameOrDevice, (EnumDescriptor) this.stateOrDescriptor);
        }
    }
}
