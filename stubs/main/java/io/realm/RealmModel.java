/*
 * Stand-in for Realm 4.x's RealmModel (see Realm).
 */
package io.realm;

public interface RealmModel {
}
