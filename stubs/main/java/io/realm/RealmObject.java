/*
 * Stand-in for Realm 4.x's RealmObject (see Realm): the base of the stored model classes.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The Realm that manages this object; null while it is unmanaged or once deleted. */
    transient Realm realm;

    public static <E extends RealmModel> boolean isValid(E object) {
        return object instanceof RealmObject && ((RealmObject) object).realm != null;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.delete(this);
    }
}
