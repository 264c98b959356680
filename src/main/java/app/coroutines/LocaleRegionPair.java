/*
 * An immutable holder that ties one LocaleInfo to one RegionInfo; both are set once in the
 * constructor.
 */
package app.coroutines;

public final class LocaleRegionPair {

    public final app.core.holders.LocaleInfo locale;
    public final app.core.holders.RegionInfo region;

    public LocaleRegionPair(app.core.holders.LocaleInfo locale, app.core.holders.RegionInfo region) {
        this.locale = locale;
        this.region = region;
    }
}
