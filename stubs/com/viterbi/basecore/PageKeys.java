// Stand-in for com.viterbi.basecore.PageKeys (the app maker's ad kit): names of the pages the
// kit is told about.
package com.viterbi.basecore;

public final class PageKeys {
    public static final String MAIN_ONE = "main_one";
    public static final String MAIN_THREE = "main_three";
}
