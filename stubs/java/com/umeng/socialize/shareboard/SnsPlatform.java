/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in/share service that is not
 * served: how a platform is shown on the share board.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public final String mKeyword;
    public final String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        mKeyword = keyword;
        mShowWord = showWord;
    }

    @Override
    public String toString() {
        return mShowWord;
    }
}
