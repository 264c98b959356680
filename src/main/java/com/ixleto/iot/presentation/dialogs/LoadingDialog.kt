/*
 * Shows a dialog fragment built from a loading layout, whose text comes from message when the view
 * is created.
 */
package com.ixleto.iot.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixleto.iot.R

class LoadingDialog : DialogFragment() {
    /**
     * Read only in onCreateView, so set it before the dialog is shown; null leaves the text empty.
     */
    var message: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_loading, container, false)
        (view.findViewById<View>(R.id.loading_message) as TextView).text = message
        // The dialog gets no title, a transparent background, and ignores outside touches.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    companion object {
        /**
         * The companion's enclosing class gives "LoadingDialog".
         */
        val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
}
