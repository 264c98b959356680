/*
 * Decides once, in the constructor, whether data collection is enabled. A value stored in the
 * preference file wins; failing that, the boolean from the application's manifest metadata is
 * used; failing both, the result is true. For example, with no stored entry and metadata set to
 * false, the field ends false.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import androidx.core.content.ContextCompat;

public final class DataCollectionConfig {
   public final Context appContext;
   public final boolean dataCollectionEnabled;

   public DataCollectionConfig(Context context, String persistenceKey) {
      // Preferences read below come from device-protected storage, which Android makes readable
      // before the user first unlocks the device.
      this.appContext = ContextCompat.createDeviceProtectedStorageContext(context);
      // Each persistenceKey gets its own preference file, so each keeps its own stored flag.
      SharedPreferences prefs = this.appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
      boolean defaultEnabled = true;
      boolean enabled;
      if(prefs.contains("firebase_data_collection_default_enabled")) {
         // The true fallback here never applies, because contains has just confirmed the key is
         // stored.
         enabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
      } else {
         // Only a found metadata entry breaks out of this block. A null package manager, null
         // application info, missing metadata key or NameNotFoundException all fall through to the
         // default assignment below.
         resolve: {
            try {
               PackageManager packageManager = this.appContext.getPackageManager();
               if(packageManager != null) {
                  // Without GET_META_DATA, metaData would not be filled and the manifest entry would
                  // be ignored.
                  ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA);
                  if(applicationInfo != null) {
                     BaseBundle meta = applicationInfo.metaData;
                     if(meta != null && meta.containsKey("firebase_data_collection_default_enabled")) {
                        enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        break resolve;
                     }
                  }
               }
            } catch (PackageManager.NameNotFoundException ignored) {
               // Missing package info keeps the default.
            }

            enabled = defaultEnabled;
         }
      }

      this.dataCollectionEnabled = enabled;
   }
}
