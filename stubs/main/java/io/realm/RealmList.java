/*
 * Stand-in for Realm 4.x's RealmList (see Realm): a list of model objects, managed or not.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
