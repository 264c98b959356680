/*
 * Shows a camera barcode scanner for adding a device, with an option to decode a code from an
 * image picked from storage. The screen takes a CompoundBarcodeView from AddDeviceViewModel and
 * reacts to the model's event flow. Each event is turned into UI or side effects: an error,
 * navigation to a new device, a camera permission request, a denied-permission dialog, or resuming
 * the camera. Whenever the lifecycle reaches STARTED, the camera permission is checked again,
 * which leads to a Scanning event or a permission request. A picked image is decoded by Glide into
 * a bitmap, scanned with UriCoder, and passed to model.parseCode, the same as a live scan.
 */
package com.ixleto.iot.presentation.devices

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.ixleto.iot.R
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.UriCoder
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.journeyapps.barcodescanner.CompoundBarcodeView

private const val TAG = "CodeScannerScreen"

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun CodeScannerScreen(
    model: AddDeviceViewModel = hiltViewModel(),
    popBackStack: () -> Unit,
    navigateToDevice: (String) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val event by model.event.collectAsState()
    // The view is created once, with the context and lifecycle from the first composition, and
    // kept across recompositions. That single instance is what AndroidView shows, what the
    // Scanning branch resumes, and what onDispose pauses.
    val compoundBarcode = remember {
        mutableStateOf(model.getCompoundBarcode(context, lifecycleOwner.lifecycle))
    }
    val permission = cameraPermission()
    // The grant result becomes a model event. Granted leads to Scanning, which resumes the camera
    // on the next composition. Refused leads to PermissionDenied, which shows the settings dialog.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            model.setScanningEvent()
        } else {
            model.setPermissionDeniedEvent()
        }
    }
    // Collecting the lifecycle state flow recomposes the screen on every lifecycle change, so the
    // effect below can see the transitions.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // The key is a Boolean, so the effect restarts only when STARTED is crossed. For example,
    // returning from the settings app turns false into true, and the permission is checked again.
    // When the key turns false, the effect still runs, but the inner check skips the call.
    LaunchedEffect(lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
        if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
            resumeScanIfActive(permission, model, permissionLauncher)
        }
    }

    // With a Unit key, the pause runs only when the screen leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            compoundBarcode.value.pause()
        }
    }

    // These branches run in the composition body. Calls such as showParsingError and resume are
    // made again on every recomposition while the event keeps that value.
    when (event) {
        AddDeviceViewModel.Event.Error -> model.showParsingError()
        AddDeviceViewModel.Event.NewDeviceAdded -> {
            // The MAC is read from the model's state when this branch is composed.
            // LaunchedEffect(Unit) navigates once for as long as the branch stays in composition.
            val mac = model.deviceMac.collectAsState().value
            LaunchedEffect(Unit) { navigateToDevice(mac) }
        }
        // Asked once the launcher is registered, after this composition.
        AddDeviceViewModel.Event.PermissionRequired -> LaunchedEffect(Unit) { permissionLauncher.launch(Manifest.permission.CAMERA) }
        // Cancel or dismiss pops the screen, and OK opens the system settings. If the permission
        // is already granted by the time the dialog composes, onRetry moves straight back to
        // Scanning.
        AddDeviceViewModel.Event.PermissionDenied -> {
            OnRequestCamera(
                onCancel = popBackStack,
                onOk = { openAppSettings(context) },
                onRetry = { model.setScanningEvent() }
            )
        }

        // Called on each recomposition while the event is Scanning.
        AddDeviceViewModel.Event.Scanning -> compoundBarcode.value.resume()
    }

    // Receives the document picker result. Only this launcher's results reach handleScanResult.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleScanResult(
            context = context,
            model = model,
            compoundBarcode = compoundBarcode,
            result = result
        )
    }

    // Local helper used as the click handler of the bottom button. The picked image comes back
    // through the launcher above.
    fun loadFromDisk() {
        // To start Android's document picker
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        // filter to only show openable items.
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // filter the type of files by type, you can try other strings, or just use */*
        intent.type = "image/*"

        launcher.launch(intent)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The factory returns the remembered view instead of building a new one, so the camera
        // preview stays tied to the same instance the model controls.
        AndroidView(
            factory = { compoundBarcode.value },
            modifier = Modifier.fillMaxSize().align(Alignment.Center)
        )

        // The transparent container lets the camera preview show through behind the back button.
        TopAppBar(
            title = {},
            modifier = Modifier.fillMaxWidth().align(Alignment.TopStart),
            navigationIcon = {
                IconButton(onClick = popBackStack, modifier = Modifier) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
        )

        // Opens the document picker as another way to supply a code besides the camera.
        TextButton(onClick = ::loadFromDisk, modifier = Modifier.align(Alignment.BottomCenter)) {
            Text(text = stringResource(R.string.select_code_from_local_storage))
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun cameraPermission(): PermissionState =
    rememberPermissionState(permission = Manifest.permission.CAMERA)

/**
 * If the permission is granted, scanning starts right away. Otherwise the launcher asks for it,
 * and its callback decides between Scanning and PermissionDenied.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun resumeScanIfActive(
    permission: PermissionState,
    model: AddDeviceViewModel,
    permissionLauncher: ActivityResultLauncher<String>
) {
    if (permission.status.isGranted) {
        model.setScanningEvent()
    } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun OnRequestCamera(onCancel: () -> Unit, onOk: () -> Unit, onRetry: () -> Unit) {
    val permission = cameraPermission()

    // The permission state is read on every composition. After the user grants camera access in
    // settings and comes back, this branch calls onRetry during composition instead of showing the
    // dialog.
    if (!permission.status.isGranted) {
        // A tap outside the dialog or the back key does the same as Cancel.
        Dialog(onDismissRequest = onCancel) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
            ) {
                Box(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.permissions_request_camera),
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.onPrimary,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            TransparentOutlinedButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.cancel),
                                onClick = onCancel
                            )
                            TransparentOutlinedButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.ok),
                                onClick = onOk
                            )
                        }
                    }
                }
            }
        }
    } else {
        onRetry()
    }
}

/**
 * Acts only when the picker returns RESULT_OK with a result intent. A cancelled picker leaves the
 * scanner as it was.
 */
private fun handleScanResult(
    context: Context,
    model: AddDeviceViewModel,
    compoundBarcode: State<CompoundBarcodeView>,
    result: ActivityResult
) {

    if (result.resultCode == Activity.RESULT_OK) {
        val data = result.data
        if (data != null) {
            val uri = data.data
            // The no-argument CustomTarget asks Glide for the bitmap at its original size, which
            // keeps small codes readable for the decoder.
            val target = object : CustomTarget<Bitmap>() {
                // Nothing to clear, because the bitmap is used only inside onResourceReady and is
                // not stored.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The decoded text goes through the same parseCode path as camera scans. A
                    // reference to the view's resume is passed along as a callback for the model.
                    val code = UriCoder.scanQRImage(resource)
                    model.parseCode(code, compoundBarcode.value::resume)
                }

            }
            // Glide loads the image asynchronously, and the result arrives later through the
            // target above.
            Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(target)
        }
    }
}

/**
 * Opens this app's system details page, built from a "package" scheme URI and the app's package
 * name, so the user can grant the camera permission there.
 */
fun openAppSettings(context: Context) = context.startActivity(
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null),
    )
)
