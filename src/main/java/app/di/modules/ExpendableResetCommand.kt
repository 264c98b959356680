package app.di.modules

import com.ixleto.iot.application.device.expendables.ExpendablesViewModel
import com.gardaria.core.api.commands.CmdExpendables
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Resets only the one expendable named in info, sent as a one-command list; the scope argument is
 * unused.
 */
class ExpendableResetCommand (
    private val info: ExpendableInfo,
    private val model: ExpendablesViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.sendCommands(listOf(CmdExpendables.resetValue(info.name)), null, true)
    }
}
