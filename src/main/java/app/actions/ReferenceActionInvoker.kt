/*
 * A single () -> Unit whose caseIndex picks which receiver type to cast to and which method to
 * call.
 */
package app.actions

import com.ixleto.iot.application.profile.news.NewsViewModel
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.gardaria.core.application.configurator.ConfiguratorViewModel

class ReferenceActionInvoker(caseIndex: Int, receiver: Any) : () -> Unit {
    private val receiver: Any = receiver
    private val caseIndex = caseIndex

    override fun invoke() {
        // A receiver of the wrong type throws ClassCastException. Cases 1 and 2 do the same thing,
        // as do case 4 and the default.
        when (caseIndex) {
            3 -> (receiver as DeviceVoiceViewModel).saveChanges()
            4 -> (receiver as () -> Unit).invoke()
            2 -> (receiver as ConfiguratorViewModel).actionPair()
            0 -> (receiver as NewsViewModel).getNews()
            1 -> (receiver as ConfiguratorViewModel).actionPair()
            else -> (receiver as () -> Unit).invoke()
        }
    }
}
