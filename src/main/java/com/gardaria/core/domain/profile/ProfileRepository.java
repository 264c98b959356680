package com.gardaria.core.domain.profile;

import com.gardaria.core.data.model.UserProfile;
import com.gardaria.core.domain.core.network.RepoResult;

import kotlin.coroutines.Continuation;

public interface ProfileRepository {

    /**
     * Read without suspending, unlike refreshProfile and updateUserProfile.
     */
    RepoResult<UserProfile> getUserProfileState();

    Object refreshProfile(Continuation $completion);

    Object updateUserProfile(UserProfile profile, Continuation $completion);
}
