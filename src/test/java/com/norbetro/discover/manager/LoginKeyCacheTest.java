/*
 * Checks that building a login URI with the empty authorization token gives back the link
 * unchanged, from a cache built with no API client.
 */
package com.norbetro.discover.manager;

import android.net.Uri;

import com.norbetro.discover.auth.AuthorizationToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginKeyCacheTest {

    @Test
    public void aSignedOutListenersLinkOpensAsItIsWithoutAskingForAKey() {
        Uri link = Uri.parse("http://theamberband.example/");
        // No API client: asking the server for a key would fail the test.
        AuthManager.LoginKeyCache cache = new AuthManager.LoginKeyCache(null);
        // toBlocking().single() waits for exactly one emitted URI and fails on none or on several.
        assertEquals(link, cache.buildLoginUri(link, AuthorizationToken.EMPTY, null).toBlocking().single());
    }
}
