/*
 * Presents a document information dictionary as a map of strings. The constructor takes that
 * dictionary from the destination's page info and calls setTrapped(false) on it, then copies its
 * entries into the inherited map. Every write goes straight to the dictionary as a PDF string and
 * then rebuilds the inherited map through refreshEntries, so the two stay in step after put,
 * removeKey and clear. Reads through get skip the inherited map and convert the dictionary value
 * directly.
 */
package app.forms;

import engine.document.DocumentMetadata;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.collections.ObjectMap;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import java.util.Iterator;

public final class DocumentInfoMap extends ObjectMap<String, String> {
    private static final StringIndex STANDARD_KEYS;
    private DocumentMetadata builder;
    private PdfDictionary entries;

    public DocumentInfoMap(PdfDestination destination) {
        this.builder = destination.getPage().getInfo();
        this.builder.setTrapped(false);
        this.entries = this.builder.getOwnerDocument();
        this.refreshEntries();
    }

    // Rebuilds the cached map from the underlying dictionary.
    private void refreshEntries() {
        super.clear();
        Iterator iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            KeyValuePair entry = (KeyValuePair)iterator.next();
            // A string value is stored as its text. Any other value, such as a number, is stored
            // as its toString() form.
            if (entry.getValue() instanceof PdfString) {
                super.put(entry.getKey().toString(), ((PdfString)entry.getValue()).getText());
            } else {
                super.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }

    }

    @Override
    public final String put(String key, String value) {
        this.setEntry(key, value);
        // Returns the value just stored, not the one it replaced.
        return value;
    }

    @Override
    public final String get(Object keyObject) {
        String key = (String) keyObject;
        // Tries string, name, boolean and number, in that order. A missing key, or a value of any
        // other type, yields null. Numbers are formatted by DoubleBits.formatDouble with
        // Asn1Object.getFormat().
        if (this.entries.containsKey(key)) {
            if (this.entries.getItem(key).asString() != null) {
                return PdfObjectUtils.getTextValue(this.entries, key);
            }

            if (this.entries.getItem(key).asName() != null) {
                return PdfObjectUtils.getNameValue(this.entries, key);
            }

            if (this.entries.getItem(key).asBoolean() != null) {
                return this.entries.getItem(key).asBoolean().getBooleanValue() ? "true" : "false";
            }

            if (this.entries.getItem(key).asNumber() != null) {
                return DoubleBits.formatDouble(this.entries.getItem(key).asNumber().getDoubleValue(), Asn1Object.getFormat());
            }
        }

        return null;
    }

    public final void setEntry(String key, String value) {
        this.entries.putItem(key, new PdfString2(this.entries, value));
        this.refreshEntries();
    }

    final void removeKey(String key) {
        this.entries.remove(key);
        this.refreshEntries();
    }

    @Override
    public final void clear() {
        // The keys are copied into a list before anything is removed, so the dictionary does not
        // change while its key collection is being walked.
        java.util.List<Object> keys = new java.util.ArrayList<Object>();
        for (Object key : this.entries.getKeys()) {
            keys.add(key);
        }

        for(int i = this.entries.getKeys().size() - 1; i >= 0; --i) {
            this.entries.remove((String)keys.get(i));
        }

        this.refreshEntries();
    }

    static {
        STANDARD_KEYS = new StringIndex("Title", "Creator", "Author", "Subject", "Keywords", "Producer", "CreationDate", "ModDate", "Trapped");
    }
}
