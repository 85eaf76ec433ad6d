// Stand-in for the Facebook Profile: the signed-in local user.
package com.facebook;

public class Profile {
    static Profile current;
    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // getCurrentProfile
    public static Profile a() {
        return current;
    }

    // getId
    public String c() {
        return id;
    }

    // getName
    public String d() {
        return name;
    }
}
