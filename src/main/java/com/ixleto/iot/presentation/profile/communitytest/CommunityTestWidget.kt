/*
 * Renders the community test page from the view model's config state, reading only its firmware
 * section, so the page recomposes whenever communityTestConfig emits and switches between the
 * agreement with its button and the not-available text.
 */
package com.ixleto.iot.presentation.profile.communitytest

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.LocaleUtils

/**
 * The device page's beta firmware test: when the firmware community test allows joining, shows its
 * agreement and a button that opens the test's link; otherwise says it is not available.
 */
@Composable
fun CommunityTestWidget(
    activity: MainActivity,
    userDeviceItem: UserDeviceItem?,
    deviceManager: DeviceManager,
    communityTestViewModel: CommunityTestViewModel,
    mainViewModel: MainViewModel,
    userDeviceItemLive: LiveData<UserDeviceItem?>,
) {
    // A null config, like a null firmware section, leads to the not-available branch below.
    val config by communityTestViewModel.communityTestConfig.collectAsState()
    val firmwareTest = config?.firmware
    CommonScreen(title = stringResource(R.string.community_test), activity = activity) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The link is converted before the check, so the button appears only when allow is
            // true and the conversion also gives a non-null Uri.
            val link = firmwareTest?.link.toUriOrNull()
            // Comparing with true treats a null flag the same as false.
            if (firmwareTest?.allow == true && link != null) {
                // A null localized agreement is shown as empty text, so the button still appears
                // below it.
                Text400(LocaleUtils.getLocalized(firmwareTest.agreement) ?: "")
                // ACTION_VIEW hands the Uri to whichever app handles it; the lambda uses the Uri
                // captured at the last recomposition.
                Button(onClick = { activity.startActivity(Intent(Intent.ACTION_VIEW, link)) }) {
                    Text400(stringResource(R.string.community_test))
                }
            } else {
                // Reached for every other case: no config, no firmware section, allow not true, or
                // no usable link.
                Text400(stringResource(R.string.community_not_available))
            }
        }
    }
}
