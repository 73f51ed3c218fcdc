package app.auth.crypto;

/**
 * A tag paired with a value.
 */
public final class TaggedString {
    public final String tag;
    public final String value;

    /**
     * Stores both parts as given; null or empty values are not rejected.
     */
    public TaggedString(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }
}
