// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** Base of the stored models: each instance is one row of its class's table. */
public class LitePalSupport {

    /** The row id once saved, 0 before. */
    long baseObjId;

    /** Inserts the model, or updates its row when it was saved or read before. */
    public boolean save() {
        SQLiteDatabase db = LitePalDB.db();
        String table = LitePalDB.table(getClass());
        ContentValues values = LitePalDB.values(this, false);
        if (baseObjId > 0 && db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        LitePalDB.setId(this, id);
        return true;
    }

    /**
     * With no conditions, the same as save(). Otherwise the rows matching the conditions (a where
     * clause, then its arguments) are updated with the fields that are not at their default value
     * (null, 0, false); when none match, the model is saved as a new row.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = LitePalDB.ids(getClass(), conditions);
        if (ids.isEmpty()) {
            return save();
        }
        ContentValues values = LitePalDB.values(this, true);
        if (values.size() > 0) {
            SQLiteDatabase db = LitePalDB.db();
            String table = LitePalDB.table(getClass());
            for (long id : ids) {
                db.update(table, values, "id=?", new String[]{String.valueOf(id)});
            }
        }
        LitePalDB.setId(this, ids.get(0));
        return true;
    }
}
