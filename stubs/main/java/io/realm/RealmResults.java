/*
 * Stand-in for Realm 4.x's RealmResults (see Realm): a live view of a query's objects, read
 * anew on each access, in the order of its sort fields.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Comparator<Object> order;

    RealmResults(RealmQuery<E> query) {
        this(query, null);
    }

    private RealmResults(RealmQuery<E> query, Comparator<Object> order) {
        this.query = query;
        this.order = order;
    }

    private List<E> rows() {
        List<E> rows = query.rows();
        if (order != null) rows.sort(order);
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, comparator(fieldName, sortOrder));
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return new RealmResults<>(query, comparator(fieldName1, sortOrder1).thenComparing(comparator(fieldName2, sortOrder2)));
    }

    /** A query over just these results. */
    public RealmQuery<E> where() {
        final List<E> rows = rows();
        return new RealmQuery<E>(null, null) {
            @Override
            List<E> rows() {
                return new ArrayList<>(rows);
            }
        };
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        // Nothing here or in Realm.delete checks for an open transaction, so deleting works
        // outside one, whereas Realm throws an IllegalStateException there.
        for (E object : rows) ((RealmObject) object).deleteFromRealm();
        return !rows.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<Object> comparator(String fieldName, Sort sortOrder) {
        // Realm sorts nulls first in ascending order.
        Comparator<Object> ascending = Comparator.comparing(
                o -> (Comparable) RealmQuery.get(o, fieldName), Comparator.nullsFirst(Comparator.naturalOrder()));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
