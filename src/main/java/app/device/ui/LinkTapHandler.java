/*
 * Resolves a tapped offset to a link on the diagnostics shape. It walks the map of link pointer
 * ranges read from state and takes the first entry whose X range and then Y range both pass their
 * b check for the tap's coordinates. It passes that entry's LinkType to onSelect. PhoneRouter and
 * every type other than the two device-router types are always passed on. DeviceRouter and
 * DeviceRouterCloud are held back only when both color and secondaryColor equal the inactive
 * diagnostics color.
 */
package app.device.ui;

import com.ixleto.iot.AppResources;
import com.ixleto.iot.application.device.diagnostics.LinkType;
import com.ixleto.iot.presentation.device.diagnostics.LinkPointerRange;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;

import ed.H_2;

import java.util.Iterator;
import java.util.Map;

import S0.b_2;

import td.d_2;

import z0.c0_2;

// Finds the link whose pointer range contains the tapped offset and passes its type on.
public final class LinkTapHandler implements d_2 {
    public final c0_2 state;
    public final int color;
    public final d_2 onSelect;

    public LinkTapHandler(c0_2 state, int color, d_2 onSelect, int secondaryColor) {
        this.state = state;
        this.color = color;
        this.onSelect = onSelect;
        this.secondaryColor = secondaryColor;
    }

    /**
     * Read only for the two device-router link types, and only when color is the inactive color.
     */
    public final int secondaryColor;

    @Override
    public final Object invoke(Object offsetRaw) {
        // The offset packs two floats into one long: X bits in the upper 32 and Y bits in the
        // lower 32. Each half is turned back into a float with Float.intBitsToFloat.
        b_2 offset = (b_2) offsetRaw;
        // Entries are tested in the map's own iteration order. If two ranges overlap the tapped
        // point, the first one reached wins.
        Iterator iterator = ((Iterable) NetworkStateWidgetsKt.ShapeDiagnosticLine$lambda$39(state).entrySet()).iterator();
        Map.Entry entry = null;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                Map.Entry mapEntry = (Map.Entry) element;
                // X is tested first. Y is only examined for entries whose X check passed.
                if (!((LinkPointerRange) mapEntry.getValue()).getX().b(Float.intBitsToFloat((int) (offset.a >> 32)))) {
                    continue;
                }
                if (((LinkPointerRange) mapEntry.getValue()).getY().b(Float.intBitsToFloat((int) (offset.a & 0xFFFFFFFFL)))) {
                    entry = mapEntry;
                    break;
                } else {
                    continue;
                }
            } else break;
        }
        // When no range matches, or the matching key is null, onSelect is not called at all.
        if (entry != null) {
            LinkType linkType = (LinkType) entry.getKey();
            if (linkType != null) {
                if (!linkType.equals(LinkType.PhoneRouter.INSTANCE)) {
                    if (!linkType.equals(LinkType.DeviceRouter.INSTANCE) && !linkType.equals(LinkType.DeviceRouterCloud.INSTANCE)) {
                        this.onSelect.invoke(linkType);
                    } else if (color == AppResources.color.colorDiagnosticsInactive && (linkType.equals(LinkType.DeviceRouter.INSTANCE) || linkType.equals(LinkType.DeviceRouterCloud.INSTANCE))) {
                        if (secondaryColor != AppResources.color.colorDiagnosticsInactive) {
                            this.onSelect.invoke(linkType);
                        }
                    } else {
                        this.onSelect.invoke(linkType);
                    }
                } else {
                    this.onSelect.invoke(linkType);
                }
            }
        }
        return H_2.a;
    }
}
