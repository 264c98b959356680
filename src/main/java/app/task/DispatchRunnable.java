/*
 * Stores up to four untyped values and a kind, and run performs the behaviour for that kind. The
 * behaviours are writing session metadata, rescheduling work after cancelling it, forwarding
 * configurator calls, or handing a transport event to its backend. Two typed constructors fix kind
 * at 1 or 2, and the generic one takes kind explicitly. Each case casts the fields to the types it
 * needs, so kind and field contents must agree.
 */
package app.task;

import android.util.Log;

import androidx.work.impl.WorkDatabase;

import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.configurator.ConfiguratorViewModel$connectionCallback$1;
import com.gardaria.core.data.model.Device;
import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.core.connection.DeviceConnectionError;
import com.gardaria.transport.core.models.AccessPoint;
import com.gardaria.transport.core.models.DeviceToken;
import com.gardaria.transport.core.models.MacAddress;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import backend.EventBackend;
import callback.ScheduleCallback;
import common.IoUtils;
import encoding.EncodingBackend;
import events.EventScheduler;
import metadata.SessionMetadata;
import model.WorkId;
import scheduling.WorkScheduler;
import scheduling.WorkSchedulers;
import store.EventStore;
import sync.SyncGuard;
import tasks.DeferredCall;
import transport.TransportEvent;
import transport.TransportTarget;
import work.WorkConfiguration;

/// A runnable that runs one of several behaviours, selected by {@code kind}.
public final class DispatchRunnable implements Runnable {

  public final int kind;
  public final Object receiver;
  public final Object payload;
  public final Object value;
  public final Object extra;

  /**
   * Sets kind 2, the access point configuration call, mapping viewModel, device, name and
   * accessPoint onto receiver, payload, value and extra.
   */
  public DispatchRunnable(final ConfiguratorViewModel viewModel, final Device device, final String name, final AccessPoint accessPoint) {
    kind = 2;
    receiver = viewModel;
    payload = device;
    value = name;
    extra = accessPoint;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        final SessionMetadata metadata = (SessionMetadata) receiver;
        final String sessionId = (String) value;
        final Map keys = (Map) payload;
        final List rollouts = (List) extra;
        final MetadataStore store = (MetadataStore) metadata.store;
        final AtomicMarkableReference userId = (AtomicMarkableReference) metadata.userId;
        // The user id is written only when the markable reference holds a non-null value; the mark
        // itself is not read.
        if ((String) userId.getReference() != null) {
          store.writeUserId(sessionId, (String) userId.getReference());
        }
        // Nothing is written for an empty key map or an empty rollout list.
        if (!keys.isEmpty()) {
          store.writeKeys(sessionId, keys, false);
        }
        if (!rollouts.isEmpty()) {
          final File file = store.fileStore.getSessionFile(sessionId, "rollouts-state");
          if (rollouts.isEmpty()) {
            MetadataStore.discardFile(file, "Rollout state is empty for session: " + sessionId);
          } else {
            BufferedWriter writer = null;
            // If serializing or writing throws, the exception is logged and the file is deleted,
            // so no partial rollout state is kept. The finally block closes the writer, which is
            // still null if toJson threw.
            try {
              final String json = MetadataStore.toJson(rollouts);
              writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
              writer.write(json);
              writer.flush();
            } catch (Exception e) {
              Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
              MetadataStore.deleteQuietly(file);
            } finally {
              IoUtils.closeOrLog(writer, "Failed to close rollouts state file.");
            }
          }
        }
        return;
      }
      case 1: {
        final List schedulers = (List) extra;
        final WorkId id = (WorkId) receiver;
        final WorkConfiguration configuration = (WorkConfiguration) value;
        final WorkDatabase database = (WorkDatabase) payload;
        // Every scheduler first cancels the work spec id, and the same scheduler list is then
        // passed to the schedule call.
        for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
          scheduler.cancel(id.workSpecId);
        }
        WorkSchedulers.schedule(configuration, database, schedulers);
        return;
      }
      // Kinds 2 to 5 forward to static configurator helpers. Kinds 3 to 5 take the MAC address
      // from value, but the connection sits in extra for kinds 3 and 5 and in payload for kind 4.
      case 2:
        ConfiguratorViewModel.configureAccessPoint((ConfiguratorViewModel) receiver, (Device) payload, (String) value, (AccessPoint) extra);
        return;
      case 3:
        ConfiguratorViewModel$connectionCallback$1.onConnectionFailed((ConfiguratorViewModel) receiver, (MacAddress) value, (DeviceConnectionError) payload, (DeviceConnection) extra);
        return;
      case 4:
        ConfiguratorViewModel$connectionCallback$1.onDeviceToken((ConfiguratorViewModel) receiver, (MacAddress) value, (DeviceConnection) payload, (DeviceToken) extra);
        return;
      case 5:
        ConfiguratorViewModel$connectionCallback$1.onDeviceCommand((ConfiguratorViewModel) receiver, (MacAddress) value, (DeviceCommand) payload, (DeviceConnection) extra);
        return;
      // Handles kind 6 and every other unmatched value, negatives included.
      default: {
        final EventScheduler scheduler = (EventScheduler) receiver;
        final TransportTarget target = (TransportTarget) value;
        final String backendName = target.backendName;
        final ScheduleCallback callback = (ScheduleCallback) payload;
        final TransportEvent event = (TransportEvent) extra;
        final Logger logger = EventScheduler.logger;
        try {
          final EventBackend backend = scheduler.backendRegistry.get(backendName);
          // An unregistered backend name is reported to the callback as an
          // IllegalArgumentException rather than thrown, so the callback hears the outcome on
          // every path.
          if (backend == null) {
            final String message = "Transport backend '" + backendName + "' is not registered";
            logger.warning(message);
            callback.onSchedule(new IllegalArgumentException(message));
          } else {
            // The backend decorates the event before it is stored through the scheduler's guard.
            // Success is signalled with a null error only after the critical section returns.
            final TransportEvent decorated = ((EncodingBackend) backend).decorate(event);
            final SyncGuard guard = scheduler.guard;
            final DeferredCall call = new DeferredCall(scheduler, target, decorated, 5);
            ((EventStore) guard).runCriticalSection(call);
            callback.onSchedule(null);
          }
        } catch (Exception e) {
          // Any exception from lookup, decoration or the critical section is logged and passed to
          // the callback.
          logger.warning("Error scheduling event " + e.getMessage());
          callback.onSchedule(e);
        }
        return;
      }
    }
  }

  /**
   * Generic constructor taking receiver, value, payload, extra and kind in that order. For
   * example, kind 3 expects value to be a MacAddress, payload a DeviceConnectionError and extra a
   * DeviceConnection.
   */
  public DispatchRunnable(final Object receiver, final Object value, final Object payload, final Object extra, final int kind) {
    this.kind = kind;
    this.receiver = receiver;
    this.value = value;
    this.payload = payload;
    this.extra = extra;
  }

  /**
   * Sets kind 1, storing schedulers in extra, the id in receiver, the configuration in value and
   * the database in payload.
   */
  public DispatchRunnable(final List schedulers, final WorkId id, final WorkConfiguration configuration, final WorkDatabase database) {
    kind = 1;
    extra = schedulers;
    receiver = id;
    value = configuration;
    payload = database;
  }
}
