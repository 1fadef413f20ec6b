package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList (the served Realm needs its Gradle bytecode plugin and native
 * libraries): an unmanaged RealmList is a plain list.
 */
public class RealmList<E> extends ArrayList<E> {
}
