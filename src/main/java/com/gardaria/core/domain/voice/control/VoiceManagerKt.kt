/*
 * Builds a plain-text voice report, and picks out the trailing events of the latest dialog so that
 * the last recognition, text and device events can be read.
 */
package com.gardaria.core.domain.voice.control

import com.gardaria.tools.logwriter.LogWriter

fun createVoiceReportMessage(dialogId: String, source: String): String {
    val state = if (LogWriter.foreground) "foreground" else "background"
    return """
    Brightvale test

    vc_report:
	    dialogId: $dialogId
	    source: $source
	    appState: $state
    """
}

/**
 * Returns the trailing messages that share the dialog id of the last message.
 */
fun List<VoiceSseEvent>.getActualDialogMessages(): List<VoiceSseEvent> {
    val dialogId =
        this.lastOrNull()?.dialogId ?: return emptyList()
    if (this.isEmpty()) {
        return emptyList()
    }
    val idx =
        this.indexOfLast { it.dialogId != dialogId }
    if (idx < 0) {
        return this.toList()
    }
    val list = this.subList((idx + 1), this.size)
    return if (list.isEmpty()) {
        emptyList()
    } else {
        // Copying detaches the result from the subList view of the receiver.
        ArrayList(list)
    }
}

val List<VoiceSseEvent>.lastRequest: VoiceSseEvent.Recognition?
    get() {
        return this.getActualDialogMessages().filterIsInstance<VoiceSseEvent.Recognition>()
            .lastOrNull()
    }

val List<VoiceSseEvent>.lastResponse: VoiceSseEvent.Text?
    get() {
        return this.getActualDialogMessages().filterIsInstance<VoiceSseEvent.Text>().lastOrNull()
    }

val List<VoiceSseEvent>.selectedDeviceMac: String?
    get() {
        return this.getActualDialogMessages().filterIsInstance<VoiceSseEvent.Device>().lastOrNull()
            ?.mac
    }
