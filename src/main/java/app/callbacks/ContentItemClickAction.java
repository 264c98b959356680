/*
 * Binds one content section item to a one-argument click handler so it can be passed where a
 * no-argument callback is expected. Invoking it reads the item's id at call time, not at
 * construction, hands it to the handler and returns Unit.
 */
package app.callbacks;

import com.gardaria.core.domain.content.ContentSection;

import ed.Unit;

import td.Function0;
import td.Function1;

/**
 * Passes the id of the clicked content item to the click handler.
 */
public final class ContentItemClickAction implements Function0 {
    public final ContentSection.ContentSectionItem item;
    public final Function1 onClick;

    public ContentItemClickAction(Function1 onClick, ContentSection.ContentSectionItem contentSectionItem) {
        this.onClick = onClick;
        this.item = contentSectionItem;
    }

    @Override
    public final Object invoke() {
        String id = this.item.getId();
        this.onClick.invoke(id);
        return Unit.INSTANCE;
    }
}
