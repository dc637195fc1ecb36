/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding through a builder library.
 * Each call reads the key and initialization vector from Secret. Both methods configure the
 * builder the same way, so decrypt reverses encrypt only while Secret returns the same key and
 * vector.
 */
package com.valviza.app.base.core.crypto;

import com.valviza.app.local.Secret;

public class AesCipher {

    public String encrypt(String plainText) {
        ru.bullyboo.encoder.builders.BaseBuilder encryptionIntializer = ru.bullyboo.encoder.Encoder.BuilderAES();
        encryptionIntializer.message(plainText);
        ru.bullyboo.encoder.builders.BuilderAES encryptionBuilder = (ru.bullyboo.encoder.builders.BuilderAES) encryptionIntializer;
        encryptionBuilder.method(ru.bullyboo.encoder.methods.AES.Method.AES_CBC_PKCS5PADDING);
        encryptionBuilder.key(Secret.secret());
        encryptionBuilder.iVector(Secret.salt());
        return encryptionBuilder.encrypt();
    }

    public String decrypt(String cipherText) {
        ru.bullyboo.encoder.builders.BaseBuilder encryptionIntializer = ru.bullyboo.encoder.Encoder.BuilderAES();
        encryptionIntializer.message(cipherText);
        ru.bullyboo.encoder.builders.BuilderAES encryptionBuilder = (ru.bullyboo.encoder.builders.BuilderAES) encryptionIntializer;
        // Mode, key and vector must match those used in encrypt, or the original text cannot be
        // recovered.
        encryptionBuilder.method(ru.bullyboo.encoder.methods.AES.Method.AES_CBC_PKCS5PADDING);
        encryptionBuilder.key(Secret.secret());
        encryptionBuilder.iVector(Secret.salt());
        return encryptionBuilder.decrypt();
    }
}
