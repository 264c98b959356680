/*
 * Shows a short info list: the app id, the Android release, and the app version with its build
 * number. Each pair becomes a transparent ListItem. Only the phoneId row is clickable; it copies
 * its value to the clipboard and confirms with a toast.
 */
package com.ixleto.iot.presentation.profile.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.appBuildInfo
import com.ixleto.iot.presentation.profile.edit.paddingContent
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.tools.appidmanager.AppIdManager

@Composable
fun AboutScreen() {

  // The first label is the literal "phoneId" rather than a string resource. The click check
  // compares against the same literal, so both must change together.
  val aboutMap =
    listOf(
        "phoneId" to AppIdManager.getAppId(),
        stringResource(R.string.android_version) to Build.VERSION.RELEASE,
        stringResource(R.string.app_version) to "${appBuildInfo.versionName} (${appBuildInfo.build})",
      )
  // Captured here because the click lambda runs outside composition and cannot read LocalContext
  // itself.
  val context = LocalContext.current

  CommonScreen(
    title = stringResource(R.string.about),
  ) {
    Column(
      modifier = Modifier
        .fillMaxSize(),
    ) {
      aboutMap.forEach { p ->

        ListItem(
          headlineContent = { Text400(text = p.first) },

          supportingContent = { Text300(text = p.second) },
          modifier =
            if (p.first == "phoneId") Modifier.clickable {
              // Copy the phone id to the clipboard and confirm with a toast
              val phoneId = p.second
              // If the clipboard service is unavailable or is not a ClipboardManager, the click
              // returns early and no toast is shown.
              val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return@clickable
              val clip = ClipData.newPlainText("phoneId", phoneId)
              clipboard.setPrimaryClip(clip)

              Toast.makeText(context, context.getString(R.string.phoneid_copy), Toast.LENGTH_SHORT).show()
            }
            else Modifier,
          colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
      }

      // A trailing Box sized by paddingContent() with its default argument, placed after the last
      // row.
      Box(modifier = Modifier.paddingContent())
    }
  }
}
