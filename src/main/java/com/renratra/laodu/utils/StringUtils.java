package com.renratra.laodu.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text URL-decoded as UTF-8; the text itself when it can't be decoded. */
    public static String toURLDecoded(String text) {
        if (isEmpty(text)) {
            return text;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The folder a page lives in: the URL up to its last "/", without query or fragment, e.g.
     * "https://a.example/vshop/Member.aspx?x=1" gives "https://a.example/vshop".
     */
    public static String Tointent(String url) {
        if (isEmpty(url)) {
            return "";
        }
        int end = url.length();
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String path = url.substring(0, end);
        int host = path.indexOf("://") + 3;
        int slash = path.lastIndexOf('/');
        return slash >= host ? path.substring(0, slash) : path;
    }

    /** Full-width text: half-width ASCII turned full width, so that lines wrap evenly. */
    public static String ToDBC(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > 32 && chars[i] < 127) {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }
}
