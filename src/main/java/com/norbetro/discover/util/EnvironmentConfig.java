/*
 * Reads an account id and a decryption key from a bundled properties asset. loadKeys asks the
 * service for that account's encrypted environment keys, and EnvironmentKeysMapper passes the
 * response to applyKeys. applyKeys Base64-decodes and decrypts the payload, then parses it as a
 * JSON string map. The ready flag becomes true once a parse yields a non-empty map, and getValue
 * reads from that map.
 */
package com.norbetro.discover.util;

import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.api.model.EnvironmentKeys;
import com.norbetro.discover.api2.DiscoverApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches the encrypted environment values from the server, decrypts them with the
 * key from the bundled settings file and keeps them as a key/value map.
 */
public class EnvironmentConfig {

    private final String fileName = "application_settings.properties";
    private Properties properties;
    private Map<String, String> values;
    private DiscoverApi service;

    /**
     * Set to true only in parseValues, and nothing shown sets it back to false.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    public EnvironmentConfig(DiscoverApi service) {
        this.service = service;
        this.properties = new Properties();
        // If the asset is missing or unreadable, properties stays empty, so the later lookups fall
        // back to "" for both the account id and the key.
        try {
            AssetManager am = ApplicationController.getInstance().getResources().getAssets();
            try (InputStream is = am.open(fileName)) {
                properties.load(is);
            }
        } catch (IOException e) {

        }
    }


    /**
     * Runs decrypt and parseValues for their side effects on values and ready. The Boolean
     * returned is the success flag carried by the response.
     */
    Boolean applyKeys(EnvironmentKeys keys) {


        String dec = decrypt(keys.getKeys());

        parseValues(dec);

        return keys.getSuccess();
    }


    // returns "" for empty input and null when decryption fails
    private String decrypt(String toDecrypt) {
        String encryptionKey = properties.getProperty("environment.encryption.key", "");

        String decrypted = "";
        if (toDecrypt != null && toDecrypt.length() > 0) {
            org.cryptonode.jncryptor.JNCryptor
                    crypto = new org.cryptonode.jncryptor.AES256JNCryptor();
            // NO_WRAP decoding expects the Base64 text without line breaks. The decoded bytes are
            // decrypted with the key's characters as the password.
            byte[]
                    data = Base64.decode(toDecrypt, Base64.NO_WRAP);
            // Reset so that a decryption or encoding failure, which is silently caught, returns
            // null rather than "".
            decrypted = null;
            try {

            	byte[]
            	        dec = crypto.decryptData(data, encryptionKey.toCharArray());

                decrypted = new String(dec, "UTF-8");
            } catch (org.cryptonode.jncryptor.CryptorException | UnsupportedEncodingException ignore) {
            }
        }
        return decrypted;
    }


    /**
     * The account id comes from the properties, and the mapper created here feeds the response
     * into applyKeys.
     */
    private f.b_2<Boolean> fetchKeys() {
        String account = properties.getProperty("environment.account.id", "");

        return service.getEnvironmentKeys(account)
                .a()
                .a(f.a.b.a_2.a())
                .e(EnvironmentKeysMapper.create(this));
    }


    /**
     * A null input or a parse that gives a null or empty map returns false and leaves ready
     * unchanged. A successful parse replaces the whole values map.
     */
    private Boolean parseValues(String values) {
        Boolean success = true;

        if (values == null) {
            success = false;
        } else {

            Type t = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            this.values = (Map<String, String>) gson.fromJson(values, t);

            if (this.values != null && !this.values.isEmpty()) {

                // Logs only the key names, not the values, and only when the app is debug-signed.
                if (ApplicationController.isDebugSigned(ApplicationController.getAppContext()))
                Log.e("ENV", "Ready: " + this.values.keySet());

                ready.set(true);

            } else {
                success = false;
            }
        }

        return success;
    }

    /**
     * Retrieves a value from the env hash, or an empty string when it is missing
     */
    public String getValue(String key) {
        String value = "";
        if (values != null && !values.isEmpty()) {
            value = values.get(key);
            if (value == null)
                value = "";
        }

        return value;
    }

    public boolean isReady(){
       return ready.get();
    }

    /**
     * Only builds the request chain. Keys are applied when that chain delivers a response.
     */
    public f.b_2<Boolean> loadKeys() {
        return this.fetchKeys();

    }
}
