/*
 * Plugs into an OkHttp interceptor chain and hands each request's chain to
 * ApiClient.cacheInterceptor, returning its response.
 */
package app.api;

import com.gardaria.core.api.ApiClient;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class ApiClientInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        // The cast accepts only OkHttp's RealInterceptorChain; any other Chain implementation
        // throws ClassCastException here.
        return ApiClient.cacheInterceptor((RealInterceptorChain) chain);
    }
}
