/*
 * Carries one string that DetailActivity.onEvent parses as a tab position.
 */
package com.renratra.laodu.activity.detail;

public class EvenTabUtil {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public EvenTabUtil(String msg) {
        this.msg = msg;
    }
}
