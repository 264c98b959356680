package com.ixleto.iot.application.profile.help

import com.gardaria.core.data.model.Feedback

/**
 * One entry of the help center list; [type] tells the kinds apart.
 */
abstract class HelpCenterItem {
    abstract val type: Int
}

/** One earlier support conversation. */
class ChatItem(val feedback: Feedback) : HelpCenterItem() {
    override val type: Int = 4
}
