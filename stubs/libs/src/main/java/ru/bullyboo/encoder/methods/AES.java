// Stand-in for the encoder library (ru.bullyboo.encoder), which the package registry does not serve.
// Written for this project: only what the app calls (base/core/crypto/AesCipher).
package ru.bullyboo.encoder.methods;

public final class AES {

    private AES() {
    }

    public enum Method {
        AES_CBC_PKCS5PADDING("AES/CBC/PKCS5Padding");

        private final String transformation;

        Method(String transformation) {
            this.transformation = transformation;
        }

        public String getTransformation() {
            return transformation;
        }
    }
}
