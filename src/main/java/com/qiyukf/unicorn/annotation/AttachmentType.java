package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AttachmentType Annotation 代表一个 attachment 类型, 并将 command 值绑定到类上.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AttachmentType {

    /**
     * Read at runtime by getCmd and the parser. Keep it unique per registered class, because the
     * parser's map keeps only the last class registered for a value.
     */
    int command();
}
