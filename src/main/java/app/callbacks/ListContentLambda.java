package app.callbacks;

import com.ixleto.iot.presentation.home.ComposableSingletons$HomeScreenKt;
import com.ixleto.iot.presentation.profile.faq.FaqScreenKt;

import java.util.List;

import f0.LazyListScope;

import td.Function1;

/**
 * Lazy list content built from a list of items; {@code kind} selects the home or FAQ list.
 */
public final class ListContentLambda implements Function1 {
    public final int kind;
    public final List items;

    public ListContentLambda(int kind, List list) {
        this.kind = kind;
        this.items = list;
    }

    @Override
    public final Object invoke(Object p1) {
        LazyListScope lazyListScope = (LazyListScope) p1;
        // Kind 0 builds the home list and any other value the FAQ list. The list reference stored
        // by the constructor is passed in both cases.
        switch (kind) {
            case 0:
                return ComposableSingletons$HomeScreenKt.homeListContent(items, lazyListScope);
            default:
                return FaqScreenKt.faqListContent(items, lazyListScope);
        }
    }
}
