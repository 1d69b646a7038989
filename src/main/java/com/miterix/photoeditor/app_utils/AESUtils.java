package com.miterix.photoeditor.app_utils;

import java.security.GeneralSecurityException;

/**
 * Decrypts the ads configuration address that SplashActivity keeps hidden. The key is not part of
 * this source, so nothing is decoded: decrypt always throws, and SplashActivity's catch keeps the
 * literal as it stands.
 */
public class AESUtils {

    /**
     * The argument is never read, so null, empty and any other input all throw the same exception.
     */
    public static String decrypt(String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("No key for this value");
    }
}
