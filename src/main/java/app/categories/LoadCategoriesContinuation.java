/*
 * Coroutine body that starts a categories request. It reads the data source's API service and
 * devices, picks a cache policy from a flag, and passes the callback and recipe type on to
 * loadCategories. create copies all captured values into a fresh instance bound to a new
 * continuation, invoke runs that copy's body, and the body finishes in one step without
 * suspending.
 */
package app.categories;

import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.repo.categories.CategoriesDataSource;
import com.gardaria.core.repo.categories.CategoriesDataSource$loadData$networkCallback$1;

import kotlin.coroutines.Continuation;

import functions.Function2;

import internal.SuspendLambda;

import intrinsics.CoroutineSingletons;

import lang.Unit;

import okhttp3.CacheControl;

import results.ResultUtils;

import scope.CoroutineScope;

public final class LoadCategoriesContinuation extends SuspendLambda implements Function2 {

    /**
     * Both branches of every switch below are identical; create maps 0 to 0 and any other value to
     * 1.
     */
    public final int kind;

    public final CategoriesDataSource source;
    public final boolean useCacheControl;
    public final CategoriesDataSource$loadData$networkCallback$1 callback;

    public final RecipeType recipeType;

    /**
     * Captures every value the request needs; the superclass gets arity 2, matching the two
     * arguments of invoke.
     */
    public LoadCategoriesContinuation(CategoriesDataSource source, boolean useCacheControl, CategoriesDataSource$loadData$networkCallback$1 callback, RecipeType recipeType, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.source = source;
        this.useCacheControl = useCacheControl;
        this.callback = callback;
        this.recipeType = recipeType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new LoadCategoriesContinuation(this.source, this.useCacheControl, this.callback, this.recipeType, continuation, 0);
            default:
                return new LoadCategoriesContinuation(this.source, this.useCacheControl, this.callback, this.recipeType, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The CoroutineScope argument is only cast, never read; Unit is passed as the
                // resume value of the fresh copy.
                return ((LoadCategoriesContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((LoadCategoriesContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CacheControl cacheControl;
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        boolean useCacheControl = this.useCacheControl;
        switch (kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                CategoriesDataSource categoriesDataSource = this.source;
                // true sends CacheControl.o with the request and false sends null, leaving the
                // cache choice to loadCategories.
                if (useCacheControl) {
                    cacheControl = CacheControl.o;
                } else {
                    cacheControl = null;
                }
                categoriesDataSource.apiService.loadCategories(categoriesDataSource.devices, cacheControl, this.callback, this.recipeType);
                // Returns Unit right after the call and never the suspended marker, so the
                // coroutine completes without waiting for the callback.
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                CategoriesDataSource categoriesDataSource2 = this.source;
                if (useCacheControl) {
                    cacheControl = CacheControl.o;
                } else {
                    cacheControl = null;
                }
                categoriesDataSource2.apiService.loadCategories(categoriesDataSource2.devices, cacheControl, this.callback, this.recipeType);
                return unit;
        }
    }
}
