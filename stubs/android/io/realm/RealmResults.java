// Stand-in for the outside library Realm 0.87 (io.realm): only the members the app calls.
// A small in-memory store: rows live in this process, keyed by the configuration's file path.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The rows of one class, read live: a change to the store shows in results fetched before it. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private List<E> rows() {
        return realm.rows(clazz);
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }

    public Realm getRealm() {
        return realm;
    }
}
