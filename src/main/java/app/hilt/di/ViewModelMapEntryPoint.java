/*
 * getHiltViewModelMap and getHiltViewModelAssistedMap each return an untyped Map, so callers must
 * cast keys and values themselves.
 */
package app.hilt.di;

import java.util.Map;

public interface ViewModelMapEntryPoint {
    Map getHiltViewModelAssistedMap();

    Map getHiltViewModelMap();
}
