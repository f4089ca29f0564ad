/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm.internal;

public interface Row {
    long getIndex();
    Table getTable();
    long getLong(long columnIndex);
    float getFloat(long columnIndex);
    double getDouble(long columnIndex);
    boolean getBoolean(long columnIndex);
    String getString(long columnIndex);
    void setLong(long columnIndex, long value);
    void setFloat(long columnIndex, float value);
    void setDouble(long columnIndex, double value);
    void setBoolean(long columnIndex, boolean value);
    void setString(long columnIndex, String value);
    void setNull(long columnIndex);
}
