package com.gardaria.core.domain.device.map;

import Id.n0_2;

import com.gardaria.core.data.model.FurnitureCategory;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.UUID;

public interface FurnitureRepository {

    /**
     * The result is a boxed Long, so callers must handle null.
     */
    Long getCachedFurnitureLastModified(UUID furnitureId);

    /**
     * Returns without suspending, unlike the Continuation methods that follow.
     */
    n0_2 getCachedFurnitures();

    Object getCachedCategories(Continuation $completion);

    Object loadCategories(Continuation $completion);

    Object selectCategory(FurnitureCategory category, Continuation $completion);

    Object loadFurnituresByCategory(UUID categoryId, UUID orderCategoryId, Continuation $completion);

    Object searchFurnitureByIds(List<UUID> ids, Continuation $completion);
}
