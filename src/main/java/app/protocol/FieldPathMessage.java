/*
 * A protocol buffer lite message with one string field, field number 2, read through getFieldPath
 * and replaced through the static setFieldPath. The lite runtime calls j with a MethodToInvoke
 * value and gets back a new instance, a builder, the field layout, the shared default instance or
 * the parser. The static block creates the default instance once and registers it, and both
 * default-instance getters and newBuilder depend on it.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class FieldPathMessage extends GeneratedMessageLite {

    public static final int FIELD_PATH_FIELD_NUMBER = 2;
    private static final FieldPathMessage DEFAULT_INSTANCE;
    private static volatile Parser<FieldPathMessage> PARSER;

    private String fieldPath_ = "";
    public String getFieldPath() {
        return fieldPath_;
    }

    public static void setFieldPath(FieldPathMessage message, String fieldPath) {
        // getClass throws NullPointerException on a null path before the assignment, so a null
        // argument leaves the message unchanged.
        fieldPath.getClass();
        message.fieldPath_ = fieldPath;
    }

    public static FieldPathMessage getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }
    public static FieldPathMessage getDefaultInstanceRef(){
        return DEFAULT_INSTANCE;
    }
    public static FieldPathMessageBuilder newBuilder() {
        return (FieldPathMessageBuilder) DEFAULT_INSTANCE.i();
    }

    @Override
    public final Object j(GeneratedMessageLite.MethodToInvoke method) {
        switch (method){
            case NEW_MUTABLE_INSTANCE:
                return new FieldPathMessage();
            case NEW_BUILDER:
                return new FieldPathMessageBuilder();
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"fieldPath_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FieldPathMessage> parser = PARSER;
                // Double-checked locking: PARSER is volatile and is read again under the class
                // lock, so concurrent first calls publish a single parser.
                if (parser == null) {
                    synchronized (FieldPathMessage.class){
                        parser = PARSER;
                        if(parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, so the message always counts as initialized.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        // Any MethodToInvoke value not handled above ends here.
        throw new UnsupportedOperationException();
    }

    static {
        FieldPathMessage defaultInstance = new FieldPathMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FieldPathMessage.class, defaultInstance);
    }
}
