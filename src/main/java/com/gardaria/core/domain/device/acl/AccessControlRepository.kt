/*
 * Switches access control for one device, lists its users' access and changes one user's level
 * from a JSON body. Failures come back as CommonFailure.
 */
package com.gardaria.core.domain.device.acl

import com.gardaria.core.data.model.AccessControlObject
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.objects.Either

interface AccessControlRepository {
    suspend fun changeAccessControlState(enabled: Boolean, deviceId: String): Either<CommonFailure, Unit>

    suspend fun getUserAccessItems(deviceId: String): Either<CommonFailure, AccessControlObject>

    suspend fun modifyUserAccessLevel(jsonBody: String, userId: String, deviceId: String): Either<CommonFailure, Unit>
}
