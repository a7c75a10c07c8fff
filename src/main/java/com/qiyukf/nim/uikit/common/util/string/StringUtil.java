/*
 * Converts simple HTML to plain text, and a null input returns null.
 */
package com.qiyukf.nim.uikit.common.util.string;

public final class StringUtil {

    /**
     * HTML 文本转为纯文本：换行标签转为换行，常用实体还原
     */
    public static String convert(String s) {
        if (s == null) {
            return null;
        }
        // <br>, <BR/> and <br /> all become newlines. "&amp;" is decoded last, so "&amp;lt;"
        // yields the literal "&lt;" rather than "<".
        return s.replaceAll("(?i)<br\\s*/?>", "\n")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }
}
