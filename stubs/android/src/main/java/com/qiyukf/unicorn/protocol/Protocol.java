package com.qiyukf.unicorn.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Qiyu customer-service SDK's protocol declarations (the SDK is not served): how a payload names
 * its command and the JSON keys of its fields.
 */
public final class Protocol {

    public static final class ProtocolAnnotations {

        /**
         * The command number a payload is sent under.
         */
        @Retention(RetentionPolicy.RUNTIME)
        @Target(ElementType.TYPE)
        public @interface Command {
            int value();
        }

        /**
         * The JSON key a payload field is sent under.
         */
        @Retention(RetentionPolicy.RUNTIME)
        @Target(ElementType.FIELD)
        public @interface Field {
            String value();
        }
    }
}
