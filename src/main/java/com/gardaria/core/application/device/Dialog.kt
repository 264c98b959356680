/*
 * Alert content: either a loading title alone, or a title with a message.
 */
package com.gardaria.core.application.device

sealed class Dialog(val title: String) {
    class LoadingDialog(title: String) : Dialog(title)
    class MessageDialog(title: String, val message: String) : Dialog(title)
}
