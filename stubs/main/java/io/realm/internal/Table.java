/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

public class Table {
    public static final long NO_MATCH = -1;
    static final String NO_CORE = "Realm's native core is not part of this stand-in";

    /**
     * Each of these methods throws, whereas Realm's Table reads and writes the native table. No
     * data backs this class.
     */
    public long getColumnCount() { throw new UnsupportedOperationException(NO_CORE); }
    public String getColumnName(long columnIndex) { throw new UnsupportedOperationException(NO_CORE); }
    public RealmFieldType getColumnType(long columnIndex) { throw new UnsupportedOperationException(NO_CORE); }
    public long getColumnIndex(String columnName) { throw new UnsupportedOperationException(NO_CORE); }
    public boolean isColumnNullable(long columnIndex) { throw new UnsupportedOperationException(NO_CORE); }
    public boolean hasSearchIndex(long columnIndex) { throw new UnsupportedOperationException(NO_CORE); }
    public boolean hasPrimaryKey() { throw new UnsupportedOperationException(NO_CORE); }
    public long getPrimaryKey() { throw new UnsupportedOperationException(NO_CORE); }
    public String getName() { throw new UnsupportedOperationException(NO_CORE); }
    public long getNativePtr() { throw new UnsupportedOperationException(NO_CORE); }
    public long findFirstLong(long columnIndex, long value) { throw new UnsupportedOperationException(NO_CORE); }
    public Row getUncheckedRow(long index) { throw new UnsupportedOperationException(NO_CORE); }
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public void setFloat(long columnIndex, long rowIndex, float value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }

    /**
     * The static native calls throw in the same way instead of reaching Realm's native library.
     */
    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetFloat(long nativeTablePtr, long columnIndex, long rowIndex, float value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }
    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) { throw new UnsupportedOperationException(NO_CORE); }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new io.realm.exceptions.RealmException("Primary key value already exists: " + value);
    }
}
