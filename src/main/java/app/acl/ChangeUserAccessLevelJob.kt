package app.acl

import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.domain.core.objects.Either

internal class ChangeUserAccessLevelJob(
    private val model: AccessControlViewModel,
    private val accessLevel: UserDevice.AccessLevel,
    private val userId: String
) {
    suspend operator fun invoke() {
        model._isLoading.emit(true)
        // The level travels as its enum constant name, so renaming an AccessLevel constant changes
        // what the repository receives.
        when (model.accessControlRepository.modifyUserAccessLevel(accessLevel.name, userId, model.mac)) {
            is Either.Left -> {
                model._isLoading.emit(false)
                // A failed change is not reported and the ACL state is not reloaded.
                return
            }
            is Either.Right -> model._isLoading.emit(false)
        }
        model.loadAclState()
    }
}
