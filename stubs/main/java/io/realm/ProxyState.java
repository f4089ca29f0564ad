/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables or rows, so this only
 * holds what the proxy hands it.
 */
package io.realm;

import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    private BaseRealm realm;
    private Row row;
    private boolean underConstruction = true;
    private boolean acceptDefaultValue;

    public ProxyState(E model) {
    }

    public BaseRealm getRealm$realm() { return realm; }
    public void setRealm$realm(BaseRealm realm) { this.realm = realm; }
    public Row getRow$realm() { return row; }
    public void setRow$realm(Row row) { this.row = row; }
    public boolean getAcceptDefaultValue$realm() { return acceptDefaultValue; }
    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) { this.acceptDefaultValue = acceptDefaultValue; }
    public void setExcludeFields$realm(List<String> excludeFields) { }
    public boolean isUnderConstruction() { return underConstruction; }
    public void setConstructionFinished() { underConstruction = false; }
}
