// Stand-in for the encoder library (ru.bullyboo.encoder), which the package registry does not serve.
// Written for this project: only what the app calls (base/core/crypto/AesCipher).
package ru.bullyboo.encoder.builders;

/**
 * Holds the message; the subclass turns it into cipher text (encrypt) or back (decrypt).
 */
public abstract class BaseBuilder {

    protected String message;

    public BaseBuilder message(String message) {
        this.message = message;
        return this;
    }

    /** Returns the message encrypted and Base64-encoded. */
    public abstract String encrypt();

    /** Returns the Base64 cipher text in the message decrypted, or null if it is not valid cipher text. */
    public abstract String decrypt();
}
