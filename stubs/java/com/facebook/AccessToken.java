// Stand-in for the Facebook AccessToken: a locally made token for the one local user.
package com.facebook;

import java.util.Random;
import java.util.UUID;

public class AccessToken {
    // One local user per process, as one account stays signed in on a device.
    private static final String USER_ID = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 900000000000000L));

    final String token = UUID.randomUUID().toString().replace("-", "");
    final Profile user;

    private AccessToken(Profile user) {
        this.user = user;
    }

    // Signs the local user in: sets the current profile and answers a new token.
    public static AccessToken logIn() {
        Profile.current = new Profile(USER_ID, "Player " + USER_ID.substring(USER_ID.length() - 4));
        return new AccessToken(Profile.current);
    }

    public static void logOut() {
        Profile.current = null;
    }
}
