package com.ixleto.iot

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.scope.ScopeConfig

class PolarisAppConfig(override val scopeConfig: ScopeConfig) : SyncleoAppConfig() {
    override val targetPlatform: AndroidPlatform
        get() = AndroidPlatform.Mobile

    override val autoUploadLogs: Boolean
        get() = false

    override val writeAppLogs: Boolean
        get() = true

    override val buildInfo: SyncleoBuildInfo = appBuildInfo

    override val resources: SyncleoResources = appResources

    override val enableTargetIdNotifications: Boolean
        get() = true

    override val mainActivityClass: Class<out Activity>
        get() = MainActivity::class.java

    override val cachedUrls: Map<String, Int> =
        mapOf("https://recipes.cdn.devicehub.example/v1/graphs/" to 120)

    override val appConfigUrls: List<String> = listOf(
        "https://recipes.cdn.devicehub.example/v1/config",
        "https://eu-recipes.cdn.devicehub.example/v1/config"
    )

    // Opens the main activity on top of its declared parent stack.
    override fun getMainPendingIntent(context: Context, args: Bundle): PendingIntent? {
        // The data Uri takes part in PendingIntent matching but the extras do not, so the request
        // code, made from the args, keeps a PendingIntent for each notification's args.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("l.devicehub.example"), context, MainActivity::class.java)
            .apply {
                putExtras(args)
            }
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(intent)
            // FLAG_UPDATE_CURRENT replaces the extras only of an earlier PendingIntent with the same
            // args. FLAG_IMMUTABLE is required when targeting Android 12 or later.
            getPendingIntent(args.keySet().associateWith { args[it] }.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
