/*
 * Wraps any non-null object as a cache key. The digest receives the bytes of the object's toString
 * in Key.CHARSET, while equals and hashCode defer to the wrapped object, so two keys match exactly
 * when their objects are equal.
 */
package app.cache.key;

import java.security.MessageDigest;
import java.util.Objects;

import cache.Key;

import text.StringHelper;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object obj) {
        // A null argument throws NullPointerException here instead of failing later in
        // updateDigest or hashCode.
        Objects.requireNonNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override // cache.Key
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return StringHelper.builder("ObjectKey{object=").append(this.object).append('}').toString();
    }
}
