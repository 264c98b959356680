package com.ixleto.iot.application.profile.management;

import Tc.b_2;

import app.di2.FactoryHolder;

public final class HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
    public static HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Returns the instance held in FactoryHolder.homeManagementFactory; nothing new is built
        // here.
        return FactoryHolder.homeManagementFactory;
    }

    public static boolean provide() {
        return HomeManagementViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        // Always Boolean.TRUE, since provide has no false branch.
        return Boolean.valueOf(provide());
    }
}
