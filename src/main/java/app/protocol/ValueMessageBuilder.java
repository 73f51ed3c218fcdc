/*
 * Builder for ValueMessage in which each setter calls h() first and then passes b, cast to
 * ValueMessage, to the matching static setter on ValueMessage.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class ValueMessageBuilder extends GeneratedMessageLite.Builder {

    public final void setWrapper(WrapperMessageBuilder value) {
        h();
        ValueMessage message = (ValueMessage) b;
        // The wrapper builder's f() result is cast to WrapperMessage before it is stored.
        ValueMessage.setWrapper((WrapperMessage) value.f(), message);
    }
    public final void setDoubleValue(double value) {
        h();
        ValueMessage.setDoubleValue((ValueMessage)b, value);
    }
    public final void setEnumValue(MessageValueBuilder value) {
        h();
        ValueMessage.setMessageValue((ValueMessage)b, (MessageValue) value.f());
    }
    public final void setMessageValue(MessageValue value) {
        h();
        ValueMessage.setMessageValue((ValueMessage)b, value);
    }
    public final void setStructValue(com.google.protobuf.o2_2 value) {
        h();
        // Takes an o2_2 but stores its f() result cast to p2_2.
        ValueMessage.setStructValue((ValueMessage)b, (com.google.protobuf.p2_2) value.f());
    }

    public ValueMessageBuilder() { super(ValueMessage.getDefaultInstance()); }
}
