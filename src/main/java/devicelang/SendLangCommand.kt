package devicelang

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.gardaria.core.api.commands.CmdLang

class SendLangCommand(
    private val viewModel: DeviceLangViewModel,
    private val langIndex: Short,
    private val langSub: Short) {

    public suspend operator fun invoke() {
        // Sends a single CmdLang.selectLang command built from langIndex and langSub.
        viewModel.sendCommands(listOf(CmdLang.selectLang(langIndex, langSub)), null, true)
    }
}
