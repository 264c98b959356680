/*
 * Routes NFC tag discoveries to the foreground activity and can overwrite a tag with one empty
 * NDEF record. enableNfcForeground first drops any earlier dispatch, then registers a pending
 * intent back to the given context's class, with a filter for NDEF discovery of any MIME type and
 * tech lists for Ndef or NdefFormatable tags. disableNfcForeground undoes the registration. Both
 * do nothing when the device has no NFC adapter, and they print adapter errors instead of throwing
 * them.
 */
package com.gardaria.core.application.nfc

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import androidx.lifecycle.ViewModel
import com.gardaria.core.domain.nfc.writeMessage
import com.gardaria.core.presentation.widgets.findActivity

class NfcViewModel(
    appContext: Context,
) : ViewModel() {

    /**
     * This is null on devices without NFC, which is why every adapter call goes through ?.let.
     */
    private val nfcAdapter = NfcAdapter.getDefaultAdapter(appContext)

    fun disableNfcForeground(context: Context) {
        try {
            nfcAdapter?.let { disableNFCInForeground(it, context) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun clearNFC(tag: Tag): Boolean {

        val message = NdefMessage(NdefRecord(NdefRecord.TNF_EMPTY, null, null, null))
        return tag.writeMessage(message)
    }

    fun enableNfcForeground(context: Context) {
        // Clearing the earlier registration first makes a repeated call replace the dispatch
        // rather than add to it.
        disableNfcForeground(context)
        try {
            nfcAdapter?.let { enableNFCInForeground(it, context) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Disable intercepting of the NFC intents in the Application
     */

    private fun disableNFCInForeground(
        adapter: NfcAdapter,
        context: Context
    ) {
        adapter.disableForegroundDispatch(context.findActivity())
    }


    /**
     * Enable intercepting of the NFC intents in the Application
     */
    private fun enableNFCInForeground(
        adapter: NfcAdapter,
        context: Context
    ) {

        /**
         * note that all NFC intents are filtered to this activity
         * taking into the current context and activity and then intercept the tag discovered broadcasts
         */

        val launchActivity = Intent(context, context.javaClass).apply {
            // With SINGLE_TOP, the tag intent is delivered to the running activity instead of
            // starting a new copy on top of it.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            launchActivity,
            PendingIntent.FLAG_MUTABLE
        )

        // Representation of the scanning filter
        val ndef = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED).apply {
            try {
                addDataType("*/*") /* Handles all MIME based dispatches. */
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                throw RuntimeException("fail", e)
            }
        }

        val intentFiltersArray = arrayOf(ndef)

        // Each inner array is a separate alternative, so a tag matches if it supports either
        // technology.
        val techListsArray = arrayOf(arrayOf(Ndef::class.java.name), arrayOf(NdefFormatable::class.java.name))

        adapter.enableForegroundDispatch(context.findActivity(), pendingIntent, intentFiltersArray, techListsArray)
    }

}
