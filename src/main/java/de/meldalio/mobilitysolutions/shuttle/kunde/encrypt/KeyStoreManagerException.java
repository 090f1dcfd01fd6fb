/*
 * A checked exception that carries only a message, for key store failures; EXCEPTION_EMPTY_TEXT is
 * a ready-made message for empty input.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.encrypt;

/**
 * Exception handling for KeyStore methods.
 *
 */
public class KeyStoreManagerException extends Exception {

    public static final String EXCEPTION_EMPTY_TEXT = "Error attempting to encrypt an empty String";


    public KeyStoreManagerException(String message) {
        super(message);
    }
}
