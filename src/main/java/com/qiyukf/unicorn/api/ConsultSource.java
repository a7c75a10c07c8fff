/*
 * Three public string fields, all null until set.
 */
package com.qiyukf.unicorn.api;

/**
 * 咨询来源：发起咨询的页面地址、标题与自定义信息
 */
public class ConsultSource {

    public String uri;
    public String title;
    public String custom;
}
