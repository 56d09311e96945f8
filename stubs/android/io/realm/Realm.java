// Stand-in for the outside library Realm 0.87 (io.realm): only the members the app calls.
// A small in-memory store: rows live in this process, keyed by the configuration's file path.
package io.realm;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One open store. getInstance hands out one shared instance per configuration, counted: it closes
 * when each getInstance has been matched by a close. Changes are allowed only between
 * beginTransaction and commitTransaction.
 */
public final class Realm {
    private static final Object LOCK = new Object();
    /** Rows of every store, by file path and class. */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (LOCK) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(configuration);
    }

    /**
     * One instance per path is shared by every thread here, unlike Realm, which confines each
     * instance to the thread that opened it.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            String path = configuration.getPath();
            // A second configuration with the same path but other settings gets the first one's
            // instance here, where Realm throws IllegalArgumentException for the mismatch.
            Realm realm = OPEN.get(path);
            if (realm == null) {
                realm = new Realm(configuration);
                OPEN.put(path, realm);
                if (!STORES.containsKey(path)) {
                    STORES.put(path, new HashMap<Class<?>, List<RealmObject>>());
                }
            }
            realm.references++;
            return realm;
        }
    }

    /**
     * Drops every row of that store (and a file at its path, if one exists). Throws
     * IllegalStateException while an instance of it is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (LOCK) {
            String path = configuration.getPath();
            if (OPEN.containsKey(path)) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: " + path);
            }
            STORES.remove(path);
            File file = new File(path);
            return !file.exists() || file.delete();
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Removes every row of that class. */
    public void clear(Class<? extends RealmObject> clazz) {
        checkWritable();
        synchronized (LOCK) {
            table(clazz).clear();
        }
    }

    /** Stores a copy of the object and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkWritable();
        E copy = copyOf(object);
        synchronized (LOCK) {
            // The stored row and the returned object are one and the same, so its setters change
            // the store at once and work outside a transaction, unlike a managed Realm object,
            // which throws IllegalStateException there.
            table(object.getClass()).add(copy);
        }
        return copy;
    }

    /** All rows of that class, in the order they were stored. */
    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        checkOpen();
        return new RealmResults<E>(this, clazz);
    }

    public void close() {
        synchronized (LOCK) {
            if (references <= 0) {
                return;
            }
            references--;
            if (references == 0) {
                inTransaction = false;
                OPEN.remove(configuration.getPath());
            }
        }
    }

    public boolean isClosed() {
        synchronized (LOCK) {
            return references <= 0;
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            return new ArrayList<E>((List<E>) (List<?>) table(clazz));
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        Map<Class<?>, List<RealmObject>> store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.getPath(), store);
        }
        List<RealmObject> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWritable() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        Class<E> clazz = (Class<E>) object.getClass();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
