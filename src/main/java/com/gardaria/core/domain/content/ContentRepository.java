package com.gardaria.core.domain.content;

import kotlin.coroutines.Continuation;

/** Repository of content stories */
public interface ContentRepository {
    /** Returns the cached stories */
    Object getCachedStories(Continuation $completion);

    /** Loads the stories */
    Object getStories(Continuation $completion);
}
