// Stand-in for the encoder library (ru.bullyboo.encoder), which the package registry does not serve.
// Written for this project: only what the app calls (base/core/crypto/AesCipher).
package ru.bullyboo.encoder;

import ru.bullyboo.encoder.builders.BuilderAES;

/**
 * Entry point: hands out a fresh builder for each message.
 */
public final class Encoder {

    private Encoder() {
    }

    public static BuilderAES BuilderAES() {
        return new BuilderAES();
    }
}
