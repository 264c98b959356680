/*
 * Holds the user profile. getUserProfileState reads it without suspending, refreshProfile loads it
 * again and updateUserProfile sends changes, with failures reported as CommonFailure.
 */
package com.gardaria.core.domain.profile

import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.RepoResult
import com.gardaria.core.domain.core.objects.Either

interface ProfileRepository {
    fun getUserProfileState(): RepoResult<UserProfile?>

    suspend fun refreshProfile(): Either<CommonFailure, UserProfile?>

    suspend fun updateUserProfile(profile: UserProfile): Either<CommonFailure, Unit>
}
