// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalDB;

/** Queries and deletes over the model tables. */
public final class LitePal {
    private LitePal() {
    }

    /** Hands the store the application context (without it, the running application is looked up). */
    public static void initialize(Context context) {
        LitePalDB.initialize(context);
    }

    /** conditions: a where clause with ? marks, then its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows matching conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDB.delete(modelClass, conditions);
    }
}
