/*
 * Font source named by a string path: it opens and checks the file through FileChecker and
 * compares entries by that string alone.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.port.system.core.io.FileChecker;
import app.forms.runtime.platform.io.AbstractStream;

/// StringEntry is a FontSource identified by a string value.
public class StringEntry extends FontSource {

    public StringEntry(String value) {
        this.value = value;
    }

    // Gets the value.
    public final String getValue() {
        return value;
    }

    @Override
    public AbstractStream getFontSource() {
        return FileChecker.openFile(getValue());
    }

    @Override
    public boolean isEnabled() {

        // A null value counts as disabled without calling FileChecker.
        if (getValue() == null) {
            return false;
        }

        return FileChecker.exists(getValue());
    }

    // Overriden default implementation.
    @Override
    public boolean equals (Object obj) {

        if (this == obj) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals a StringEntry and equals
        // stays symmetric.
        if (obj == null || StringEntry.class != obj.getClass()) {
            return false;
        }

        StringEntry val = (StringEntry) obj;

        // Two entries with null values are equal; hashCode returns 0 for null so equal entries
        // hash alike.
        if (value != null ? !value.equals(val.value) : val.value != null) {
            return false;
        }

        return true;
    }

    // Overriden default implementation.
    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    private final String value;
}
