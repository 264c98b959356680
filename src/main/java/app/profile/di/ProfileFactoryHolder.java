/*
 * Keeps one EditProfileViewModel key-module factory in a static field, for callers to share.
 */
package app.profile.di;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Holds a shared EditProfileViewModel key factory instance.
 */
public abstract class ProfileFactoryHolder {

    /**
     * Created during class initialization. Because the field is final, every reader sees this same
     * instance and no other can be assigned.
     */
    public static final EditProfileViewModel_HiltModules_KeyModule_ProvideFactory editProfileFactory = new EditProfileViewModel_HiltModules_KeyModule_ProvideFactory();
}
