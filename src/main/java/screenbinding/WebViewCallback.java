/*
 * A Function1 that wraps one WebView for two screens. The selector decides whether invoke runs a
 * screen's effect with an H_2 value or its provider with a Context, always on the captured
 * WebView.
 */
package screenbinding;

import android.content.Context;
import android.webkit.WebView;

import com.ixleto.iot.presentation.catalog.CatalogScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;

import td.Function1;

import z0.H_2;

public final class WebViewCallback implements Function1 {
    public final WebView webView;
    public final int selector;

    public WebViewCallback(WebView webView, int selector) {
        this.selector = selector;
        this.webView = webView;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        // Selectors 0 and 1 reach the catalog screen, while 2 and anything else reach the
        // community test widget. Selectors 0 and 2 cast the value to H_2, and all other selectors
        // cast it to Context.
        switch (this.selector) {
            case 0:
                result = CatalogScreenKt.webViewEffect(this.webView, (H_2) value);
                break;
            case 1:
                result = CatalogScreenKt.provideWebView(this.webView, (Context) value);
                break;
            case 2:
                result = CommunityTestWidgetKt.webViewEffect(this.webView, (H_2) value);
                break;
            default:
                result = CommunityTestWidgetKt.provideWebView(this.webView, (Context) value);
                break;
        }
        return result;
    }
}
