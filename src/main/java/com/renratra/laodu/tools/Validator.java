package com.renratra.laodu.tools;

import java.util.regex.Pattern;

/**
 * Checks on text typed or shown by the app.
 */
public class Validator {
    private static final Pattern URL = Pattern.compile("^https?://[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$");
    private static final Pattern TELEPHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }

    /** An eleven-digit mobile number starting with 1. */
    public static boolean isTelephone(String text) {
        return text != null && TELEPHONE.matcher(text).matches();
    }
}
