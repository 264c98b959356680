/*
 * An immutable pair of a saved-state owner and a ViewModelCImpl component builder, both set once
 * by the constructor.
 */
package app.hilt.di;

import com.ixleto.iot.ViewModelCImpl;

public final class HiltInternalFactoryHolder {
    public final Tc.d_2 savedStateOwner;
    public final ViewModelCImpl componentBuilder;

    public HiltInternalFactoryHolder(Tc.d_2 savedStateOwner, ViewModelCImpl componentBuilder) {
        this.savedStateOwner = savedStateOwner;
        this.componentBuilder = componentBuilder;
    }
}
