package app.forms.runtime.core.system.xml;

/**
 * A table of atomized strings (names and namespace URIs): equal strings come back as the same
 * String object, so readers can compare names by reference. StringInternPool is the table used.
 */
public abstract class NamespaceResolver {
    /** The table's copy of str, added when it is not there yet. */
    public abstract String intern(String str);

    /** The table's copy of the given characters, added when it is not there yet. */
    public abstract String internChars(char[] chars, int startIndex, int length);

    /** The table's copy of str, or null when the table does not hold it. */
    public abstract String lookup(String str);
}
