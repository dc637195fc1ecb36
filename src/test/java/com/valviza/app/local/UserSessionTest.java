package com.valviza.app.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Needs the secret_lib stand-in (stubs/secret_lib/build.sh) on -Djava.library.path.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void tokenIsStoredEncryptedAndReadBackEqual() {
        UserSession session = UserSessionHolder.getInstance(RuntimeEnvironment.getApplication());

        session.setToken("tok-123");

        // The preference holds the cipher text, not the token.
        String stored = session.preferences.token().get();
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("tok-123"));
        // Read back through AesCipher, with the "bearer " prefix setToken adds.
        assertEquals("bearer tok-123", session.getToken());
    }
}
