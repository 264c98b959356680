package com.gardaria.core.domain.device.acl;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation suspend and may return COROUTINE_SUSPENDED.
 */
public interface AccessControlRepository {

    Object changeAccessControlState(boolean isPublic, String deviceId, Continuation $completion);

    Object getUserAccessItems(String deviceId, Continuation $completion);

    Object modifyUserAccessLevel(String userId, String deviceId, String accessLevel, Continuation $completion);

}
