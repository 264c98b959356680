/*
 * Abstract source of the texts a firmware-update screen shows: progress lines for checking,
 * uploading, reconnecting and completion, failure messages for check, download, upload and lost
 * connection, and button labels, a title and a waiting notice. Subclasses supply each string; the
 * class keeps no state beyond one constant.
 */
package com.gardaria.transport.firmware.ui.res;

import androidx.annotation.Keep;

@Keep
public abstract class ConfiguratorResourcesData {

    public static final int $stable = 0;

    public abstract String getNoUpdatesFound();

    public abstract String getFirmwareUpdateText();

    public abstract String getFirmwareReconnecting();

    public abstract String getFirmwareChecking();

    public abstract String getFirmwareUploading();

    public abstract String getFirmwareCompleted();

    public abstract String getFirmwareFailedToCheck();

    public abstract String getFirmwareFailedToDownload();

    public abstract String getFirmwareFailedToUpload();

    public abstract String getFirmwareLostConnection();

    public abstract String getOk();

    public abstract String getNext();

    public abstract String getErrorMessageLongFirmware();

    public abstract String getTopAppBarTitle();

    public abstract String getWaitingForConnection();
}
