// Stand-in for Firebase Dynamic Links' DynamicLink (com.google.firebase.dynamiclinks): the builder of a
// long link (domain prefix with link, apn, afl, amv, st, sd, si parameters) and of a short link made
// by the FirebaseDynamicLinks stand-in in this process.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final FirebaseDynamicLinks links;
        private Uri link;
        private String domainUriPrefix;
        private Uri longLink;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || link == null) {
                throw new IllegalArgumentException("A dynamic link needs a domain URI prefix and a link");
            }
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().appendPath("")
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                put(uri, "apn", androidParameters.packageName);
                put(uri, "afl", androidParameters.fallbackUrl);
                put(uri, "amv", androidParameters.minimumVersion);
            }
            if (socialMetaTagParameters != null) {
                put(uri, "st", socialMetaTagParameters.title);
                put(uri, "sd", socialMetaTagParameters.description);
                put(uri, "si", socialMetaTagParameters.imageUrl);
            }
            return new DynamicLink(uri.build());
        }

        /** Shortens the long link (or the one built from the parameters) to a local code. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri shortLink;
            try {
                shortLink = links.shorten(longLink != null ? longLink : buildDynamicLink().getUri());
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new ShortDynamicLink() {
                public Uri getShortLink() {
                    return shortLink;
                }

                public Uri getPreviewLink() {
                    return shortLink.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }

        private static void put(Uri.Builder uri, String name, Object value) {
            if (value != null) {
                uri.appendQueryParameter(name, value.toString());
            }
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final Uri fallbackUrl;
        final Integer minimumVersion;

        private AndroidParameters(Builder builder) {
            packageName = builder.packageName;
            fallbackUrl = builder.fallbackUrl;
            minimumVersion = builder.minimumVersion;
        }

        public static final class Builder {
            private final String packageName;
            private Uri fallbackUrl;
            private Integer minimumVersion;

            /** For this app: the package name of the initialized FirebaseApp, if there is one. */
            public Builder() {
                String name = null;
                // Catching the IllegalStateException here differs from Firebase Dynamic Links,
                // whose no-argument builder lets it propagate when no FirebaseApp is initialized.
                try {
                    name = FirebaseApp.getInstance().getApplicationContext().getPackageName();
                } catch (IllegalStateException notInitialized) {
                    // the link then names no package
                }
                packageName = name;
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        private SocialMetaTagParameters(Builder builder) {
            title = builder.title;
            description = builder.description;
            imageUrl = builder.imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(this);
            }
        }
    }
}
