/*
 * A mutable holder for an activity result launcher; the launcher stays null until assigned.
 */
package app.ui.callbacks;

public final class LauncherHolder {
    public androidx.activity.result.ActivityResultLauncher launcher;
}
