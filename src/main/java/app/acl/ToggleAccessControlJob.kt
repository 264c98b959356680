package app.acl

import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.gardaria.core.api.commands.CmdAccessControl
import com.gardaria.core.domain.core.objects.Either
import commands.SendCommandsCallback

internal class ToggleAccessControlJob(
    private val model: AccessControlViewModel
) {
    suspend operator fun invoke() {
        model._isLoading.emit(true)
        val currentState = model._aclState.value
        // A missing ACL state counts as disabled, so toggling it enables access control.
        val newAclState = (currentState?.enabled == true).not()

        when (model.accessControlRepository.changeAccessControlState(newAclState, model.mac)) {
            is Either.Left -> {
                model._isLoading.emit(false)
                // A failed change is not reported; the ACL state is neither reloaded nor sent to the device.
                return
            }
            is Either.Right -> model._isLoading.emit(false)
        }
        // The device is sent the new state only after the repository accepted the change, and the
        // reload runs first.
        model.loadAclState()
        model.sendCommands(listOf(CmdAccessControl(newAclState)), SendCommandsCallback(3), true)
    }
}
