/*
 * Treats any two FontRecord instances as equal; other objects defer to MetadataStream.
 */
package app.forms;

public final class FontRecord extends MetadataStream {
    @Override
    public boolean equals(Object other) {
        return !(other instanceof FontRecord) ? super.equals(other) : true;
    }
}
