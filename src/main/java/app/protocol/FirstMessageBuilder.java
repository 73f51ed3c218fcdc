/*
 * Builder for FirstMessage that starts from that message's default instance.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class FirstMessageBuilder extends GeneratedMessageLite.Builder {
    public FirstMessageBuilder() { super(FirstMessage.getDefaultInstance()); }
}
