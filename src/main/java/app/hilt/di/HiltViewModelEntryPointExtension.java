/*
 * Adds no members to ViewModelEntryPoint; unlike that package-private interface, it is public.
 */
package app.hilt.di;

public interface HiltViewModelEntryPointExtension extends ViewModelEntryPoint {
}
