/*
 * Checks that EnvironmentConfig only takes keys it can decrypt. The keys helper encrypts a JSON
 * map with AES256JNCryptor under a given password, Base64-encodes it and puts it in an
 * EnvironmentKeys marked successful. The test feeds such payloads to applyKeys in turn. A payload
 * under the wrong password leaves the config not ready, with empty values. A wrong-password
 * payload that arrives after a good one leaves the good values in place.
 */
package com.norbetro.discover.util;

import android.util.Base64;

import com.norbetro.discover.api.model.EnvironmentKeys;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentConfigTest {

    /** The bundled settings' password is discover-env-passphrase (assets/application_settings.properties). */
    @Test
    public void valuesUnderAWrongPasswordAreNotTakenNorDoTheyDropEarlierOnes() throws Exception {
        EnvironmentConfig config = new EnvironmentConfig(null);
        config.applyKeys(keys("another-passphrase", "{\"GoogleAPIClientID\":\"id-1\"}"));
        assertFalse(config.isReady());
        // While nothing has been taken, getValue gives an empty string rather than null.
        assertEquals("", config.getValue("GoogleAPIClientID"));

        // This payload decrypts, so the config becomes ready and holds id-2.
        config.applyKeys(keys("discover-env-passphrase", "{\"GoogleAPIClientID\":\"id-2\"}"));
        // The whole payload must be ignored: id-2 stays and the config stays ready.
        config.applyKeys(keys("another-passphrase", "{\"GoogleAPIClientID\":\"id-3\"}"));
        assertTrue(config.isReady());
        assertEquals("id-2", config.getValue("GoogleAPIClientID"));
    }

    private static EnvironmentKeys keys(String password, String json) throws Exception {
        EnvironmentKeys keys = new EnvironmentKeys();
        byte[] encrypted = new AES256JNCryptor().encryptData(json.getBytes(StandardCharsets.UTF_8), password.toCharArray());
        // NO_WRAP keeps the Base64 text on one line, without line breaks.
        keys.setKeys(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        // Both kinds of payload are marked successful, so they differ only in password and
        // contents.
        keys.setSuccess(true);
        return keys;
    }
}
