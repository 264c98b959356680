/*
 * Contract that returns a SyncleoAppConfig for a given ScopeConfig.
 */
package com.gardaria.core;

import com.gardaria.core.domain.scope.ScopeConfig;

public interface RegionApp {

    SyncleoAppConfig getAppConfig(ScopeConfig scopeConfig);
}
