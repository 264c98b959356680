/*
 * Acts as a MeasureScope for a lazy list by forwarding layout creation, look-ahead status, density
 * and unit conversions to a SubcomposeMeasureScope delegate, and adds getItemsAt, which turns one
 * list index into measured placeables. That method takes the item from the ItemProvider obtained
 * from the ListSource, asks the source for the item's content, subcomposes it through the delegate
 * and measures each result with the given constraints. It then caches the list per index, so later
 * calls for that index skip composition and measurement.
 */
package paging.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layout.Measurable;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.SubcomposeMeasureScope;
import unit.LayoutDirection;
import functions.Function1;
import functions.Function2;
import util.collections2.ListCache;
import util.collections2.ListCaches;

public final class LazyListProvider implements MeasureScope {
    public final SubcomposeMeasureScope delegate;
    public final ListSource source;
    public final ItemProvider provider;
    public final ListCache cache;

    public LazyListProvider(ListSource source, SubcomposeMeasureScope delegate) {
        this.delegate = delegate;
        this.source = source;
        // The item provider is produced once here by invoking the source's factory, so every later
        // lookup in getItemsAt goes to this same provider instance.
        this.provider = (ItemProvider) source.itemProvider.invoke();
        // the shared empty cache is read but not used
        ListCache emptyCache = ListCaches.EMPTY;
        this.cache = new ListCache();
    }


    /**
     * The layout, look-ahead and unit conversion overrides below add no logic of their own and
     * return whatever the delegate returns.
     */
    @Override
    public final MeasureResult layout(int width, int height, Map alignmentLines, Function1 placement) {
        return delegate.layout(width, height, alignmentLines, placement);
    }
    @Override
    public final MeasureResult createLayout(int width, int height, Map alignmentLines, Function1 placement) {
        return delegate.createLayout(width, height, alignmentLines, placement);
    }
    @Override
    public final boolean isLookingAhead() {
        return delegate.isLookingAhead();
    }

    /**
     * Cache entries are keyed by index alone, so a second call for the same index returns the
     * first list even when the constraints passed in differ.
     */
    public final List getItemsAt(int index, long constraints) {
        ListCache cache = this.cache;
        List cached = (List) cache.get(index);
        if (cached != null) return cached;

        ItemProvider provider = this.provider;
        Object item = provider.getItem(index);
        // getPlaceholder returns null unless the provider overrides it, and this value goes to the
        // source together with the item when the content is built.
        Object key = provider.getPlaceholder(index);
        Function2 content = source.getContent(index,item, key);
            List measurables = delegate.subcompose(item, content);

            // The loop makes one placeable per measurable, in the same order, so an item whose
            // content emits three layouts yields a cached list of three.
            int size = measurables.size();
            ArrayList placeables = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                Measurable measurable = (Measurable) measurables.get(i);
                placeables.add(measurable.measure(constraints));
            }
            cache.set(index, placeables);
            return placeables;

    }

    @Override
    public final float getDensity() {
        return this.delegate.getDensity();
    }

    @Override
    public final float getFontScale() {
        return this.delegate.getFontScale();
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return this.delegate.getLayoutDirection();
    }

    @Override
    public final int roundToPx__R2X_6o(long sp) {
        return delegate.roundToPx__R2X_6o(sp);
    }

    @Override
    public final int roundToPx_0680j_4(float sp) {
        return delegate.roundToPx_0680j_4(sp);
    }

    @Override
    public final float toDp_GaN1DYA(long sp) {
        return delegate.toDp_GaN1DYA(sp);
    }

    @Override
    public final float toDp_u2uoSUM(int sp) {
        return delegate.toDp_u2uoSUM(sp);
    }

    @Override
    public final long toDpSize_k_rfVVM(long sp) {
        return delegate.toDpSize_k_rfVVM(sp);
    }

    @Override
    public final float toPx__R2X_6o(long sp) {
        return delegate.toPx__R2X_6o(sp);
    }

    @Override
    public final float toPx_0680j_4(float sp) {
        return delegate.toPx_0680j_4(sp);
    }

    @Override
    public final long toSize_XkaWNTQ(long sp) {
        return delegate.toSize_XkaWNTQ(sp);
    }

    @Override
    public final long toSp_0xMU5do(float sp) {
        return delegate.toSp_0xMU5do(sp);
    }

    @Override
    public final long toSp_kPz2Gy4_2(float sp) {
        return delegate.toSp_kPz2Gy4_2(sp);
    }

    @Override
    public final float toDp_u2uoSUM_2(float sp) {
        return delegate.toDp_u2uoSUM_2(sp);
    }

    @Override
    public final long toSp_kPz2Gy4(int sp) {
        return delegate.toSp_kPz2Gy4(sp);
    }

}
