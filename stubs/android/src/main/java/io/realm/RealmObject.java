package io.realm;

/**
 * Stand-in for Realm's RealmObject (the served Realm needs its Gradle bytecode plugin and native
 * libraries): the base of the classes a Realm stores.
 */
public abstract class RealmObject {
}
