/*
 * Flow collector that reacts to each emitted map of user devices by logging its size and asking
 * the manager to handle the change. The map's contents are not passed on.
 */
package com.gardaria.core.domain.voice.device;

import com.gardaria.tools.logwriter.Log;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import java.util.Map;

import kotlin.coroutines.Continuation;

public final class UserDevicesCollector implements FlowCollector {
	public final VoiceServiceManager manager;

	public UserDevicesCollector(VoiceServiceManager manager) {
		this.manager = manager;
	}

	public final Unit onUserDevicesChanged(Map userDevices) {
		Log.d(VoiceServiceManager.TAG, "collect user devices changed " + userDevices.size());
		this.manager.handleUserDevicesChanged();
		return Unit.INSTANCE;
	}

	@Override
	public final Object emit(Object value, Continuation $completion)
	{
		// Completes without suspending. A value that is not a Map throws ClassCastException, and a
		// null one fails on size.
		return this.onUserDevicesChanged((Map)value);
	}

}
