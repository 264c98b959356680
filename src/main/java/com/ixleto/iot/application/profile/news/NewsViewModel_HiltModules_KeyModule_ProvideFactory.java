package com.ixleto.iot.application.profile.news;

import Tc.b_2;

import news.NewsFactoryHolder;

public final class NewsViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
    public static NewsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Returns the instance held in NewsFactoryHolder.FACTORY rather than building one.
        return NewsFactoryHolder.FACTORY;
    }

    public static boolean provide() {
        return NewsViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
