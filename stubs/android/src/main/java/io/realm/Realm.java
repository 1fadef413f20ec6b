package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (the served io.realm:realm-android-library needs its Gradle bytecode plugin
 * and native libraries). Each Realm, by configuration name, is an in-memory store of objects per
 * class that lives as long as the process. Objects are copied in, so later changes to the
 * original do not reach the store; writes happen inside a transaction.
 */
public final class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;
    private final List<RealmObject> written = new ArrayList<>();

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        Map<Class<?>, List<RealmObject>> store = stores.get(defaultConfiguration.getRealmFileName());
        if (store == null) {
            store = new HashMap<>();
            stores.put(defaultConfiguration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes are not in a transaction.");
        }
        inTransaction = false;
        written.clear();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Takes back what this transaction stored. */
    public void cancelTransaction() {
        synchronized (stores) {
            for (RealmObject object : written) {
                store.get(object.getClass()).remove(object);
            }
        }
        written.clear();
        inTransaction = false;
    }

    /** Instances hold no file or native handle here; nothing to release. */
    public void close() {
    }

    /**
     * Stores a copy of the object and returns the stored copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        E copy = copyOf(object);
        synchronized (stores) {
            List<RealmObject> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                store.put(object.getClass(), objects);
            }
            objects.add(copy);
        }
        written.add(copy);
        return copy;
    }

    /** An unmanaged copy that stays usable after close. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyOf(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        synchronized (stores) {
            List<RealmObject> stored = store.get(clazz);
            if (stored != null) {
                for (RealmObject object : stored) {
                    objects.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(objects);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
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
            throw new IllegalArgumentException("cannot store " + object.getClass().getName(), e);
        }
    }
}
