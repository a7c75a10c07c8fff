/*
 * Marks a field with the JSON key under which BaseAttachment reads and writes it by reflection.
 */
package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JsonField Annotation 代表 json 对象的一个 key-value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {

    String key();
}
