/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {
    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
