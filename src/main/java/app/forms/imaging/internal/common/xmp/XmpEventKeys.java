/*
 * Qualified XMP property names under the stEvt prefix, each built by joining the prefix with a
 * colon-led local name, so ACTION is "stEvt:action" and WHEN is "stEvt:when".
 */
package app.forms.imaging.internal.common.xmp;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class XmpEventKeys {
   public static final String ACTION = StringUtils2.concatAll("stEvt", ":action");
   public static final String CHANGED = StringUtils2.concatAll("stEvt", ":changed");
   public static final String INSTANCE_ID = StringUtils2.concatAll("stEvt", ":instanceID");
   public static final String PARAMETERS = StringUtils2.concatAll("stEvt", ":parameters");
   public static final String SOFTWARE_AGENT = StringUtils2.concatAll("stEvt", ":softwareAgent");
   public static final String WHEN = StringUtils2.concatAll("stEvt", ":when");
}
