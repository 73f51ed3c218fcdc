/*
 * Builder for FieldPathMessage that starts from its registered default instance.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class FieldPathMessageBuilder extends GeneratedMessageLite.Builder {
    public FieldPathMessageBuilder() {
        super(FieldPathMessage.getDefaultInstance());
    }
}
