/*
 * Runtime-visible annotation that places a Response class under one service and one or more
 * commands.
 */
package com.qiyukf.nimlib.biz.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将服务号与命令号绑定到 {@link Response} 类上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseType {

    int service();

    /**
     * ResponseRegistry parses each entry with Integer.parseInt, so each must be a decimal number.
     */
    String[] command();
}
