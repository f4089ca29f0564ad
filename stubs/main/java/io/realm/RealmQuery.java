/*
 * Stand-in for Realm 4.x's RealmQuery (see Realm): conditions over the model objects' fields.
 */
package io.realm;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // A null value makes the query throw a NullPointerException once it runs, whereas Realm's
        // equalTo with null matches rows whose field is null.
        conditions.add(o -> value.equals(get(o, fieldName)));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        conditions.add(o -> {
            Object field = get(o, fieldName);
            return field != null && ((String) field).contains(value);
        });
        return this;
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        conditions.add(o -> Arrays.asList(values).contains(get(o, fieldName)));
        return this;
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E object : rows()) {
            Number value = (Number) get(object, fieldName);
            // A null field value throws here, whereas Realm's max skips nulls.
            if (max == null || value.doubleValue() > max.doubleValue()) max = value;
        }
        return max;
    }

    public long count() {
        return rows().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The objects that meet every condition, in the order they were stored. */
    @SuppressWarnings("unchecked")
    List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : realm.objects(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) match &= condition.test(object);
            if (match) rows.add((E) object);
        }
        return rows;
    }

    static Object get(Object object, String fieldName) {
        try {
            return object.getClass().getField(fieldName).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'.", e);
        }
    }
}
