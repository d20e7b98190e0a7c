/*
 * Holds a font's family and style names, separate regular and italic style tables, and a width
 * range. The constructor starts both widths at -1 and both names as empty strings, so neither name
 * is null on a new instance.
 */
package app.forms.engine.internal.core.text;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import imaging.sdk.core.framework.internal.shared.processing.SimpleMap;
import app.forms.core.collections.Table;

public class FontStyleState {
    private static final Table<Integer, ?> cache = new SimpleMap<Integer, Object>();
    public String familyName;
    public String styleName;
    public Hashtable2 regularStyles = new Hashtable2();
    public Hashtable2 italicStyles = new Hashtable2();
    public float minWidth;
    public float maxWidth;

    public FontStyleState() {
        minWidth = -1.0F;
        maxWidth = -1.0F;
        familyName = "";
        styleName = "";
    }
}
