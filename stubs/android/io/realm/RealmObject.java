// Stand-in for the outside library Realm 0.87 (io.realm): only the members the app calls.
// A small in-memory store: rows live in this process, keyed by the configuration's file path.
package io.realm;

/**
 * Base of the classes a Realm stores. A subclass needs a public no-argument constructor;
 * copyToRealm copies its fields into a new instance.
 */
public abstract class RealmObject {
}
