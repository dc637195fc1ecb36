package com.valviza.app.base.core.crypto;

import com.valviza.app.local.Secret;

public class AesCipher {

    public String encrypt(String plainText) {
        m.a.a.c.a encryptionIntializer = m.a.a.b.a();
        encryptionIntializer.f(plainText);
        m.a.a.c.b encryptionBuilder = (m.a.a.c.b) encryptionIntializer;
        encryptionBuilder.i(m.a.a.d.a.b.AES_CBC_PKCS5PADDING);
        encryptionBuilder.h(Secret.secret());
        encryptionBuilder.g(Secret.salt());
        return encryptionBuilder.a();
    }

    public String decrypt(String cipherText) {
        m.a.a.c.a encryptionIntializer = m.a.a.b.a();
        encryptionIntializer.f(cipherText);
        m.a.a.c.b encryptionBuilder = (m.a.a.c.b) encryptionIntializer;
        encryptionBuilder.i(m.a.a.d.a.b.AES_CBC_PKCS5PADDING);
        encryptionBuilder.h(Secret.secret());
        encryptionBuilder.g(Secret.salt());
        return encryptionBuilder.c();
    }
}
