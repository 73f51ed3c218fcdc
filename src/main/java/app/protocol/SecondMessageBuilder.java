/*
 * Builder for SecondMessage that starts from that message's default instance, like
 * FirstMessageBuilder.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class SecondMessageBuilder extends GeneratedMessageLite.Builder {
    public SecondMessageBuilder() { super(SecondMessage.getDefaultInstance()); }
}
