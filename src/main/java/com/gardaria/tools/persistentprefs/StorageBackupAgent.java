package com.gardaria.tools.persistentprefs;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

/**
 * A backup agent for the app's storage shared preferences.
 */
public final class StorageBackupAgent extends BackupAgentHelper {

    // Each helper is referenced by a unique key.
    // This key is used internally by the backup agent to track which helper is receiving data.
    // The key can be anything but must be *unique within the agent*.
    public static final String BackupKey = "SyncleoStoragePrefs";

    /**
     * Name of the SharedPreferences file the helper backs up; the app must write its prefs under
     * this name.
     */
    public static final String StorageFile = "SyncleoStorage";

    private static final String TAG = "StorageBackupAgent";

    public static final StorageBackupAgentCompanion Companion = new StorageBackupAgentCompanion();

    /**
     * The helper has to be added here so that both backup and restore find it under BackupKey.
     */
    @Override
    public void onCreate(){
        // Create a helper for our SharedPreferences data:
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, StorageFile);

        // Add that helper to the backup agent:
        addHelper(BackupKey, helper);
    }

    @Override
    public void onRestore(
            BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
            throws IOException {
        // This only logs; the superclass restores the data for each registered helper.
        Log.d(TAG, "onRestore");
        super.onRestore(data, appVersionCode, newState);
    }

    /**
     * This only marks the data as changed; the system decides when the backup actually runs.
     */
    public final void requestBackup(Context context) {
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

}
