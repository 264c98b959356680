/*
 * Captures a list and a click listener. When invoked with no arguments, it hands both to the edit
 * handler when caseIndex is 0 and to the delete handler for any other index, returning that
 * handler's result.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter;

import java.util.List;

public final class ItemsSupplierLambda implements td.a {
    public final int caseIndex;
    public final List items;
    public final HomeManagementAdapter.ItemClickListener clickListener;

    public ItemsSupplierLambda(List items, HomeManagementAdapter.ItemClickListener listener, int caseIndex) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0 selects delete.
        switch (this.caseIndex) {
            case 0:
                return HomeManagmentScreenKt.onLocationEditClick(items, clickListener);
            default:
                return HomeManagmentScreenKt.onLocationDeleteClick(items, clickListener);
        }
    }
}
