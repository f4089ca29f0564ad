/*
 * Stand-in for Realm 4.x's Sort (see Realm).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
