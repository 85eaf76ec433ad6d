// Stand-in for the Facebook Sharer.Result (obfuscated name).
package com.facebook.share.b;

public class a {
    private final String postId;

    public a(String postId) {
        this.postId = postId;
    }

    // getPostId
    public String a() {
        return postId;
    }
}
