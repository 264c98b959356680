package com.gardaria.core.domain.scope;

import kotlin.coroutines.Continuation;

public interface ScopeRepository {

    /**
     * Returns without suspending, unlike refreshAppRegionConfig.
     */
    AppRegionPreferences getAppRegionConfig();

    Object refreshAppRegionConfig(Continuation $completion);
}
