/*
 * Supplies one shared cache key whose digest update writes no bytes, so it adds nothing to a
 * digest.
 */
package app.cache.key;

import java.security.MessageDigest;

import cache.Key;

public final class EmptyKey implements Key {
    public static final EmptyKey INSTANCE = new EmptyKey();

    @Override // cache.Key
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
