// Stand-in for the encoder library (ru.bullyboo.encoder), which the package registry does not serve.
// Written for this project: only what the app calls (base/core/crypto/AesCipher).
package ru.bullyboo.encoder.builders;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.bullyboo.encoder.methods.AES;

/**
 * AES with a text key and initialisation vector, used as their UTF-8 bytes (key 16, 24 or 32
 * bytes, vector 16 bytes). Cipher text is Base64 without line breaks. A null message gives null
 * and an empty one gives "" either way.
 */
public class BuilderAES extends BaseBuilder {

    private AES.Method method = AES.Method.AES_CBC_PKCS5PADDING;
    private String key;
    private String iVector;

    public BuilderAES method(AES.Method method) {
        this.method = method;
        return this;
    }

    public BuilderAES key(String key) {
        this.key = key;
        return this;
    }

    public BuilderAES iVector(String iVector) {
        this.iVector = iVector;
        return this;
    }

    @Override
    public String encrypt() {
        if (message == null || message.isEmpty()) {
            return message;
        }
        byte[] out = run(Cipher.ENCRYPT_MODE, message.getBytes(StandardCharsets.UTF_8));
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Override
    public String decrypt() {
        if (message == null || message.isEmpty()) {
            return message;
        }
        byte[] in;
        try {
            in = Base64.decode(message, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (in.length == 0) {
            return null;
        }
        byte[] out = run(Cipher.DECRYPT_MODE, in);
        return out == null ? null : new String(out, StandardCharsets.UTF_8);
    }

    // Bad key or vector sizes throw; cipher text that does not decrypt gives null.
    private byte[] run(int mode, byte[] input) {
        if (key == null || iVector == null) {
            throw new IllegalStateException("key and iVector must be set");
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(method.getTransformation());
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iVector.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES setup failed: " + e.getMessage(), e);
        }
        try {
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
