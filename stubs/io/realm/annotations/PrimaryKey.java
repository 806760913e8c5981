// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies a stored object; copyToRealmOrUpdate updates the stored object
 * with the same value. Kept at run time because the store reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
