package com.ixleto.iot.application.profile.help;

import Tc.b_2;

import app.help.HelpCenterFactoryHolder;

public final class HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
    public static HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Returns the instance held in HelpCenterFactoryHolder.FACTORY rather than building a new
        // one.
        return HelpCenterFactoryHolder.FACTORY;
    }

    public static boolean provide() {
        return HelpCenterViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        // Always Boolean.TRUE, since provide has no false branch.
        return Boolean.valueOf(provide());
    }
}
