/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm).
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
