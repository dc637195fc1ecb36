/*
 * Encrypts and decrypts short strings with one embedded RSA public key. Both methods rebuild the
 * key from Base64 and create a new Cipher on every call, so no state is shared between calls or
 * threads. Failures reach the caller as GeneralSecurityException.
 */
package com.valviza.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) with the app's half of the key pair: the public key. encryptString
 * makes text only the server can read with its private key; decryptString reads text the server
 * encrypted with that private key. Cipher text is Base64 without line breaks; plain text is UTF-8.
 * The server's half is stubs/backend/rsa_private_key.pem.
 */
public final class RsaCipher {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0RCgFeBxXAqTjg7UKsM8ojR5irLppZ0MGeQuv+duhG3XZWsxg4c9xUh9AcGoL2d6fJkzz5fUB5GRXnpEIcRyWPFcMWzH6kPrOG/UKM9bZ2K+8NAriusuIxrfBXK3ghAFuW+G9jqkmcinEmPf3g2lCfNYFGW0d16qEAwlP9JtjElc25cI7A3T4yudaWq/d5+s4rWHtUwP/z5kFXXgM4uz2+VPGW4BeSeaHrRz53wFXGWYdpaT3vS/dR2A0lCJQ8j9MYwPyuRAvUjG3bseJ8eviJp1FIjs50OycfUckGgeSihnPydwCG7BUxvgfMUbqNR6vnk/oqvpnMaznSmMEi0zHQIDAQAB";

    private RsaCipher() {
    }

    private static PublicKey publicKey() throws GeneralSecurityException {
        // The decoded bytes are an X.509 SubjectPublicKeyInfo structure, the format that
        // X509EncodedKeySpec expects.
        byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static String encryptString(String plainText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey());
        // Input is limited to the key's modulus size in bytes minus 11 for the padding, and longer
        // text makes doFinal throw. The padding is random, so the same text gives different output
        // on each call.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptString(String cipherText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey());
        // DEFAULT decoding accepts line breaks. A wrong length or bad padding throws.
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
