/*
 * Transforms a Resource to target dimensions using a Context; also usable as a CacheKey.
 */
package app.image.options;

import android.content.Context;

import engine.Resource;

/**
 * An interface for transforming Resources.
 */
public interface Transformation extends CacheKey
{
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
