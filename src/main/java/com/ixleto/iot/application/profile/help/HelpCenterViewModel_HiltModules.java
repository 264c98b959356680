/*
 * Holds two Hilt module shells for HelpCenterViewModel: KeyModule, whose provide always returns
 * true, and BindsModule, whose abstract binds exposes the view model as a plain ViewModel.
 */
package com.ixleto.iot.application.profile.help;

import androidx.lifecycle.ViewModel;

public final class HelpCenterViewModel_HiltModules {

    private HelpCenterViewModel_HiltModules() {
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

        public abstract ViewModel binds(HelpCenterViewModel helpCenterViewModel);
    }
}
