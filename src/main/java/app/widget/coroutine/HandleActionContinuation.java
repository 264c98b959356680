/*
 * Holds the fields for a handleAction call on an AppWidgetActionCallback: context, action type and
 * name, several repositories and managers, and the device and layout items. Each invokeSuspend
 * stores the incoming result, marks label and calls handleAction again with itself as the last
 * argument.
 */
package app.widget.coroutine;

import android.content.Context;

import com.ixleto.iot.presentation.appwidget.WidgetActionType;
import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.httptransport.HttpDeviceTransport;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class HandleActionContinuation extends kd.c_2 {
    public final AppWidgetActionCallback callback;
    public Context context;
    /**
     * invokeSuspend changes only the top bit; the lower 31 bits stay as they were.
     */
    public int label;
    public Object result;
    public WidgetActionType actionType;
    public String actionName;
    public DevicesRepository devicesRepository;
    public HttpDeviceTransport httpTransport;
    public AuthManager authManager;
    public UserDeviceItem userDeviceItem;
    public Device device;
    public ProfileRepository profileRepository;
    public DeviceManager deviceManager;
    public DeviceLayoutItem layoutItem;
    public AppDatabase database;
    public DeviceLayoutItem savedLayoutItem;

    public HandleActionContinuation(AppWidgetActionCallback appWidgetActionCallback, id.c_2 continuation) {
        super(continuation);
        this.callback = appWidgetActionCallback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets the sign bit and keeps the rest, so a label of 2 becomes
        // -2147483646. Applying it twice changes nothing further.
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null, so any values the call works with must come from this
        // object's fields. Its return value goes straight back to the caller.
        return this.callback.handleAction(null, null, this);
    }
}
