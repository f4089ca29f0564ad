/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.List;

abstract class BaseRealm {
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final long threadId = Thread.currentThread().getId();
    final RealmSchema schema = new RealmSchema();

    public String getPath() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    private boolean closed;

    /** A closed instance can no longer be used, as in Realm; the store itself stays. */
    public void close() {
        closed = true;
    }

    protected void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() { return realm; }
        Row getRow() { return row; }
        ColumnInfo getColumnInfo() { return columnInfo; }
        boolean getAcceptDefaultValue() { return acceptDefaultValue; }
        List<String> getExcludeFields() { return excludeFields; }

        void clear() {
            set(null, null, null, false, null);
        }
    }
}
