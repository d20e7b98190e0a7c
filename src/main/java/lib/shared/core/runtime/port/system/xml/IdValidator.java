/*
 * Tracks ID and IDREF values while attributes are validated: known IDs map to their line-info
 * message, and referenced names not yet declared as IDs collect in a lazily created list.
 * validateAttribute returns an error message or null, reset must be called between elements
 * because only one ID attribute is allowed per element, and joinIdRefs reports the references
 * still unresolved as one space-separated string.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

final class IdValidator {

    public final void reset() {
        idValue = null;
    }

    public final String validateAttribute(ViewerPreferences attrInfo, Object value, String lineInfoMsg) {
        String stringValue = (value instanceof String) ? (String) value : null;
        switch (attrInfo.getTokenizedType()) {
            // Tokenized type 1 is an ID: a second one before reset is an error, and a newly
            // declared ID resolves any earlier pending reference to it.
            case 1:
                if (idValue != null)
                    return "ID type attribute was already assigned in the containing element.";
                idValue = stringValue;
                if (idMap.containsKey(idValue))
                    return "Duplicate ID value was found.";
                idMap.put2(idValue, lineInfoMsg);
                if (getOrCreateIdRefs().contains(idValue)) getOrCreateIdRefs().removeValue(idValue);
                break;
            // Type 2 is a single reference, recorded only if it names no known ID and is not
            // already pending, so the list holds no duplicates.
            case 2:
                if (idMap.containsKey(stringValue) || getOrCreateIdRefs().contains(stringValue)) break;
                getOrCreateIdRefs().add(stringValue);
                break;
            // Type 3 expects the value to be a String array and treats each token as in case 2.
            case 3:
                String[] tokens = (String[]) value;
                for (int i2 = 0; i2 < tokens.length; i2++) {
                    String token = tokens[i2];
                    if (!idMap.containsKey(token) && !getOrCreateIdRefs().contains(token))
                        getOrCreateIdRefs().add(token);
                }
                break;
        }
        return null;
    }

    public final String joinIdRefs() {
        lib.shared.core.runtime.port.system.xml.NodeList2 refs = getOrCreateIdRefs();
        String[] names = new String[refs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) refs.get(i);
        }
        return app.forms.common.runtime.interop.system.core.StringUtils2.join(" ", names);
    }

    public final boolean hasIdRefs() {
        return idRefs != null && idRefs.size() > 0;
    }

    public IdValidator() {
        idMap = new app.forms.runtime.lang.core.CacheStorage.HashTable2();
    }

    private lib.shared.core.runtime.port.system.xml.NodeList2 getOrCreateIdRefs() {
        if (idRefs == null) idRefs = new lib.shared.core.runtime.port.system.xml.NodeList2();
        return idRefs;
    }

    private String idValue;
    private lib.shared.core.runtime.port.system.xml.NodeList2 idRefs;
    private app.forms.runtime.lang.core.CacheStorage.HashTable2 idMap;
}
