// Stand-in for the Facebook LoginResult (obfuscated name).
package com.facebook.login;

import com.facebook.AccessToken;

public class h {
    private final AccessToken token;

    h(AccessToken token) {
        this.token = token;
    }

    // getAccessToken
    public AccessToken a() {
        return token;
    }
}
