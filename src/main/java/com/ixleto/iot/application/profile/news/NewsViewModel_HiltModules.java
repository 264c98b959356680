/*
 * Holds two Hilt module shells for NewsViewModel: KeyModule, whose provide always returns true,
 * and BindsModule, whose abstract binds exposes it as a ViewModel.
 */
package com.ixleto.iot.application.profile.news;

import androidx.lifecycle.ViewModel;

public final class NewsViewModel_HiltModules {

    private NewsViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(NewsViewModel newsViewModel);
    }
}
