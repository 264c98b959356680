/*
 * A single-method interface through which implementors hand out a HiltInternalFactoryHolder.
 */
package app.hilt.di;

public interface HiltInternalFactoryProvider {
    HiltInternalFactoryHolder getHiltInternalFactoryFactory();
}
