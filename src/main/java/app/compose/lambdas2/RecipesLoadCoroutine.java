/*
 * Packs two unrelated coroutine bodies behind one mode field: mode 0 calls SignInViewModel.init
 * with a list and flag, and mode 1 starts a recipe load on a RecipesDataSource. first and second
 * hold the mode's target and argument as plain objects and are cast back in create and
 * invokeSuspend, so each constructor fixes both the mode and the types those casts expect. invoke
 * builds a fresh instance through create, runs invokeSuspend on it and returns ed.H_2.a whatever
 * that call gave back.
 */
package app.compose.lambdas2;

import B7.u0;
import Fd.D_2;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.repo.recipes.RecipesDataSource;
import com.gardaria.core.repo.recipes.RecipesDataSource$loadData$1$networkCallback$1;
import ed.H_2;
import fd.o_2;
import kotlin.coroutines.c_2;
import kd.i_2;
import okhttp3.CacheControl;
import td.f_2;

import java.util.List;

public final class RecipesLoadCoroutine extends i_2 implements f_2 {
    /**
     * Set only by the constructors, 0 by the view-model one and 1 by the data-source one; create
     * and invokeSuspend treat every non-zero value as mode 1.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public RecipesLoadCoroutine(SignInViewModel signInViewModel, List list, boolean flag, c_2 continuation) {
        super(2, continuation);
        this.mode = 0;
        this.first = signInViewModel;
        this.second = list;
        this.flag = flag;
    }

    /**
     * Takes flag before the recipe type, whereas the mode 0 constructor takes the list before
     * flag.
     */
    public RecipesLoadCoroutine(RecipesDataSource recipesDataSource, boolean flag, RecipeType recipeType, c_2 continuation) {
        super(2, continuation);
        this.mode = 1;
        this.first = recipesDataSource;
        this.flag = flag;
        this.second = recipeType;
    }

    @Override
    public final c_2 create(Object value, c_2 continuation) {
        switch (this.mode) {
            case 0: {
                return new RecipesLoadCoroutine((SignInViewModel)this.first, (List)this.second, this.flag, continuation);
            }
        }
        RecipesDataSource recipesDataSource = (RecipesDataSource)this.first;
        RecipeType recipeType = (RecipeType)this.second;
        return new RecipesLoadCoroutine(recipesDataSource, this.flag, recipeType, continuation);
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        D_2 scope = (D_2)scopeArg;
        c_2 continuation = (c_2)continuationArg;
        switch (this.mode) {
            case 0: {
                RecipesLoadCoroutine coroutine = (RecipesLoadCoroutine)create(scope, continuation);
                H_2 unit = H_2.a;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
        RecipesLoadCoroutine coroutine = (RecipesLoadCoroutine)create(scope, continuation);
        H_2 unit = H_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        H_2 unit = H_2.a;
        Object target = this.first;
        boolean flag = this.flag;
        Object argument = this.second;
        switch (mode) {
            case 0: {
                jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
                u0.f0(result);
                ((SignInViewModel)target).init((List)argument, flag);
                return unit;
            }
        }
        jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
        u0.f0(result);
        RecipesDataSource recipesDataSource = (RecipesDataSource)target;
        List categories = recipesDataSource.categories;
        List devices = recipesDataSource.devices;
        // Query, categories and devices are read from the data source when this body runs; query
        // must be non-null because its length is read next.
        String query = recipesDataSource.query;
        RecipesDataSource$loadData$1$networkCallback$1 callback = new RecipesDataSource$loadData$1$networkCallback$1(recipesDataSource);
        // A single category without a query is loaded directly; everything else goes through search
        if (!(query.length() <= 0 && categories.size() == 1)) {
            // With flag true both branches pass CacheControl.o to the API; with flag false they
            // pass null.
            CacheControl cacheControl = flag ? CacheControl.o : null;
            recipesDataSource.apiService.searchRecipes(categories, devices, query, cacheControl, callback, (RecipeType)argument);
            return unit;
        }
        // Only reached when categories has exactly one element; the value o_2.H0 yields from the
        // list is cast to String and passed as the category.
        String category = (String)o_2.H0(categories);
        CacheControl cacheControl = flag ? CacheControl.o : null;
        recipesDataSource.apiService.loadRecipesForCategory(category, devices, cacheControl, callback, (RecipeType)argument);
        return unit;
    }
}
