/*
 * Stand-in for Realm 4.x (io.realm), which is not served here and whose native core cannot run on
 * the JVM: a small in-memory object store. Managed objects are the model objects themselves.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private static File filesDir;
    /** One store per realm file, so every screen sees the same data. */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();

    final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String path = new File(filesDir, configuration.getRealmFileName()).getPath();
        Map<Class<?>, List<RealmObject>> store = stores.get(path);
        if (store == null) {
            store = new HashMap<>();
            stores.put(path, store);
        }
        // Each call builds a new Realm over the store shared for that path, whereas Realm hands
        // back one cached instance per thread and configuration.
        return new Realm(store);
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        // Nesting is allowed here, whereas Realm throws when a transaction is already open. An
        // exception from the transaction also leaves its earlier changes in the store, whereas
        // Realm cancels the transaction.
        boolean outer = !inTransaction;
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            if (outer) inTransaction = false;
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.newInstance();
            primaryKey(clazz).set(object, primaryKeyValue);
            return copyToRealm(object);
        } catch (ReflectiveOperationException e) {
            throw new RealmException(e.getMessage());
        }
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        return createObject(clazz, primaryKeyValue);
    }

    /** Takes an unmanaged object into the store as it is: it becomes the managed object. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            Field key = primaryKey(object.getClass());
            for (RealmObject other : objects(object.getClass())) {
                if (key.get(other).equals(key.get(object))) {
                    throw new RealmException("Primary key value already exists: " + key.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage());
        }
        ((RealmObject) object).realm = this;
        // The argument itself becomes the managed object, whereas Realm stores a copy and returns
        // a managed proxy, leaving the argument unmanaged.
        objects(object.getClass()).add((RealmObject) object);
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    /** Takes the object out of the store and out of every list that links to it. */
    void delete(RealmObject object) {
        objects(object.getClass()).remove(object);
        object.realm = null;
        for (List<RealmObject> objects : store.values()) {
            for (RealmObject owner : objects) {
                for (Field field : owner.getClass().getFields()) {
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        try {
                            RealmList<?> links = (RealmList<?>) field.get(owner);
                            if (links != null) links.removeIf(o -> o == object);
                        } catch (IllegalAccessException e) {
                            throw new RealmException(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }
}
