// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

import java.util.ArrayList;

/** A to-many link of a model object; stored objects hold a list of stored objects. */
public class RealmList<E> extends ArrayList<E> {
}
