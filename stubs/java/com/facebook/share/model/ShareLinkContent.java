// Stand-in for the Facebook ShareLinkContent and its builder (obfuscated builder names); nothing reads
// the content, so the builder keeps none of it.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    // Builder
    public static class a {
        // setContentTitle
        public a b(String title) {
            return this;
        }

        // setContentDescription
        public a a(String description) {
            return this;
        }

        // setImageUrl
        public a b(Uri imageUrl) {
            return this;
        }

        // setContentUrl
        public a a(Uri link) {
            return this;
        }

        // build
        public ShareLinkContent a() {
            return new ShareLinkContent();
        }
    }
}
