/*
 * Map of NamedEntry objects keyed by their names, used as the string map an XmlElement carries and
 * as the attribute set handed to PropertyReader.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.core.collections.ObjectMap;

public class NamedEntryMap {
    private ObjectMap<String, NamedEntry> entries = new ObjectMap<String, NamedEntry>();

    public String getValue(String name) {
        // A null result means either no entry or a null value; containsName tells the two apart.
        if (entries.containsKey(name)) {
            return entries.getItem(name).getValue();
        } else {
            return null;
        }
    }

    public int size() {
        return entries.size();
    }

    public void add(NamedEntry entry) {
        entries.put(entry.getName(), entry);
    }

    public boolean containsName(String name) {
        return entries.containsKey(name);
    }
}
