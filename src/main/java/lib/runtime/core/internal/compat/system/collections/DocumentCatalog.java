/*
 * Produces case-insensitive hash codes. Strings are lowercased and folded with a multiplier of 31,
 * other objects use their own hashCode, and null throws. A culture's TextInfo is kept only when
 * that culture's id differs from the current culture's id at construction. Each hash call checks
 * again whether the kept TextInfo matches the current culture before choosing how to lowercase.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.lib.clr.system.globalization.CharsetUtil;

@Deprecated
public class DocumentCatalog implements CatalogChangeListener {
    /**
     * Built at class load with the current culture, so its collator is null and it always takes
     * the per-character lowering path.
     */
    private static DocumentCatalog instance = new DocumentCatalog(
			app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture());
    private static Object syncRoot = new Object();
    private app.forms.lib.clr.system.globalization.TextInfo collator;
    
    public DocumentCatalog(app.forms.lib.clr.system.globalization.CharsetUtil culture) {
        if (culture == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("culture");
        }
        
        if (!sameCultureId(culture, app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture())) {
            this.collator = culture.getTextInfo();
        }
    }
    
    public static DocumentCatalog getInstance() {
        return instance;
    }
    
    /**
     * Compares by id only: the TextInfo's data id against the culture's id.
     */
    private static boolean sameCulture(
			app.forms.lib.clr.system.globalization.TextInfo textInfo,
			app.forms.lib.clr.system.globalization.CharsetUtil culture) {
        return textInfo.getDataId() == culture.getId();
    }
    
    private static boolean sameCultureId(
			app.forms.lib.clr.system.globalization.CharsetUtil first,
			app.forms.lib.clr.system.globalization.CharsetUtil second) {
        return first.getId() == second.getId();
    }
    
    @Override
    public int getHashCode(Object obj) {
        if (obj == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("obj");
        }
        
        String str = obj instanceof String ? (String) obj : null;
        if (str == null) {
            return obj.hashCode();
        }
        // Example: "Ab" gives 97*31 + 98 = 3105, the same as "ab", because 'A' lowers to 97.
        int hash = 0;
        int len = str.length();
        
        // Without a culture of its own, characters are lowered one by one with the default culture
        if (collator == null || sameCulture(collator,
				app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture())) {
            for (int i = 0; i < len; i++)
                hash = hash * 31 + Character.toLowerCase(str.charAt(i));
        }
        else {
            // The kept culture's TextInfo lowers the whole string at once, and its characters are
            // then folded without further case mapping.
            str = collator.toLowerString(str);
            for (int i = 0; i < len; i++)
                hash = hash * 31 + str.charAt(i);
        }
        return hash;
    }
}
