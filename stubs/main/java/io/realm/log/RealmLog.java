/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    public static void debug(String message, Object... args) {
        Log.d("REALM", String.format(message, args));
    }
}
