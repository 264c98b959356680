/*
 * One-argument callback whose caseIndex picks one of three calls. These are a lazy column content
 * builder, a ContentValues call on the auto-closing Room database wrapper, and a saved-recipe
 * query by type. The single call argument supplies, in that order, the list scope, the statement
 * callback or the connection. arg0, arg1 and intArg carry the rest.
 */
package app.ui.adapters;

import android.content.ContentValues;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.gardaria.core.data.db.dao.SavedRecipeDao_Impl;
import com.gardaria.core.data.model.SavedRecipeType;

import connection.DbConnection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lists.LazyColumnScope;

import statements.StatementCallback;

public final class WidgetCallback implements Function1 {
    public final Object arg1;

    public final int caseIndex;

    public final Object arg0;
    public final int intArg;

    /**
     * The parameter order differs from the field layout: caseIndex comes third and arg1 last.
     */
    public WidgetCallback(Object arg0, int intArg, int caseIndex, Object arg1) {
        this.caseIndex = caseIndex;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.intArg = intArg;
    }

    @Override
    public final Object invoke(Object value) {
        switch(this.caseIndex) {

            case 0:
                // Index 0: arg0 is a String and arg1 a two-argument function.
                return WidgetsKt.invokeLazyColumnContent((String)this.arg0, (Function2)this.arg1, intArg, (LazyColumnScope) value);
            case 1:
                // Index 1, the case the three-argument constructor fixes: arg0 is a String and
                // arg1 the ContentValues.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.e((String)this.arg0, intArg, (ContentValues)this.arg1, (StatementCallback)value);
            default:
                SavedRecipeType type = (SavedRecipeType) this.arg1;
                // Any other index: arg0 must be the DAO and the call argument the connection, with
                // intArg passed alongside the type.
                return SavedRecipeDao_Impl.queryByTypeLimitedRows((SavedRecipeDao_Impl)this.arg0, type, intArg, (DbConnection)value);
        }

    }

    /**
     * Convenience form that fixes caseIndex 1 for the ContentValues path.
     */
    public WidgetCallback(String arg0, int intArg, ContentValues arg1) {
        this(arg0, intArg, 1, arg1);
    }
}
