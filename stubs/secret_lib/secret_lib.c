/*
 * Stand-in for the native library "secret_lib" that com.valviza.app.local.Secret loads with
 * System.loadLibrary("secret_lib"). The real library is not part of this project; this one was
 * written for it so the app's AES code (base/core/crypto/AesCipher) can run on a build machine.
 *
 * It holds no fixed key: when the library is loaded (JNI_OnLoad) it draws a fresh random key and
 * salt from the system's random source. Secret.secret() returns the key (32 characters, used by
 * AesCipher as a 256-bit AES key) and Secret.salt() the salt (16 characters, the AES vector).
 * Both stay the same while the process lives, so text encrypted in one process cannot be read
 * back in another.
 *
 * Build with build.sh next to this file.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/random.h>

#define KEY_LENGTH 32
#define SALT_LENGTH 16

static const char ALPHABET[] =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

static char key[KEY_LENGTH + 1];
static char salt[SALT_LENGTH + 1];

/* Fills out with length random characters from ALPHABET; returns 0 on success. */
static int random_text(char *out, size_t length) {
    unsigned char bytes[64];
    size_t filled = 0;
    size_t alphabet_size = sizeof(ALPHABET) - 1;
    while (filled < length) {
        ssize_t n = getrandom(bytes, sizeof(bytes), 0);
        if (n <= 0) {
            return -1;
        }
        for (ssize_t i = 0; i < n && filled < length; i++) {
            /* 248 is the largest multiple of 62 below 256: dropping bytes above it keeps every
             * character equally likely. */
            if (bytes[i] < 248) {
                out[filled++] = ALPHABET[bytes[i] % alphabet_size];
            }
        }
    }
    out[length] = '\0';
    return 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    if (random_text(key, KEY_LENGTH) != 0 || random_text(salt, SALT_LENGTH) != 0) {
        fprintf(stderr, "secret_lib: no random source\n");
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL Java_com_valviza_app_local_Secret_secret(JNIEnv *env, jclass type) {
    (void) type;
    return (*env)->NewStringUTF(env, key);
}

JNIEXPORT jstring JNICALL Java_com_valviza_app_local_Secret_salt(JNIEnv *env, jclass type) {
    (void) type;
    return (*env)->NewStringUTF(env, salt);
}
