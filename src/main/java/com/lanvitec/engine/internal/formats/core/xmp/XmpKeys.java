/*
 * Holds XMP property names used as keys. Each is built once, at class load, by joining the "xmp"
 * prefix with a local name that starts with a colon, so RATING becomes "xmp:rating". The class
 * declares only these static constants and keeps no state.
 */
package com.lanvitec.engine.internal.formats.core.xmp;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * This class provides constants for XMP keys.
 */
public final class XmpKeys {
    public final static String CREATE_DATE = StringUtils2.concatAll("xmp", ":createdate");
    public final static String CREATOR_TOOL = StringUtils2.concatAll("xmp", ":creatortool");
    public final static String IDENTIFIER = StringUtils2.concatAll("xmp", ":identifier");
    public final static String LABEL = StringUtils2.concatAll("xmp", ":label");
    public final static String METADATA_DATE = StringUtils2.concatAll("xmp", ":metadatadate");
    public final static String MODIFY_DATE = StringUtils2.concatAll("xmp", ":modifyDate");
    public final static String RATING = StringUtils2.concatAll("xmp", ":rating");
}
