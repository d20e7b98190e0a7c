/*
 * Maps a page-size type code to a fresh two-element array of width then height, which callers pass
 * to page width and height setters.
 */
package com.solrodex.sticker.utils;

public class DocumentPageSizeUtils {
    public static final int PAGESIZE_TYPE_DEFAULT = 1;
    public static final int PAGESIZE_TYPE_ZA4 = 2;
    public static final int PAGESIZE_TYPE_HA4 = 3;
    public static final int PAGESIZE_TYPE_ZA3 = 4;
    public static final int PAGESIZE_TYPE_HA3 = 5;

    /**
     * Worked values: DEFAULT, HA4 and any unknown code give [842.4, 597.6]; ZA4 swaps these to
     * [597.6, 842.4]. ZA3 gives [842.4, 1195.2] and HA3 the reverse; 1195.2 is twice 597.6. Each
     * call builds a new array, so a caller may change it freely.
     */
    public static Double[] getPageSize(int type) {
        Double pageType[] = new Double[2];
        switch (type) {
            case PAGESIZE_TYPE_DEFAULT:
                pageType[0] = 842.4;
                pageType[1] = 597.6;
                break;
            case PAGESIZE_TYPE_ZA4:
                pageType[0] = 597.6;
                pageType[1] = 842.4;
                break;
            case PAGESIZE_TYPE_HA4:
                pageType[0] = 842.4;
                pageType[1] = 597.6;
                break;
            case PAGESIZE_TYPE_ZA3:
                pageType[0] = 842.4;
                pageType[1] = 1195.2;
                break;
            case PAGESIZE_TYPE_HA3:
                pageType[0] = 1195.2;
                pageType[1] = 842.4;
                break;
            default:
                pageType[0] = 842.4;
                pageType[1] = 597.6;
                break;
        }
        return pageType;
    }
}
