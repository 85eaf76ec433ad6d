// Stand-in for the Facebook ShareLinkContent and its builder (obfuscated builder names).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private String title;
    private String description;
    private Uri imageUrl;
    private Uri link;

    // Builder
    public static class a {
        private final ShareLinkContent content = new ShareLinkContent();

        // setContentTitle
        public a b(String title) {
            content.title = title;
            return this;
        }

        // setContentDescription
        public a a(String description) {
            content.description = description;
            return this;
        }

        // setImageUrl
        public a b(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        // setContentUrl
        public a a(Uri link) {
            content.link = link;
            return this;
        }

        // build
        public ShareLinkContent a() {
            return content;
        }
    }
}
