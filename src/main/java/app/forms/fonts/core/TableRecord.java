/*
 * Plain mutable holder; TableBuilder fills in tag and length from its data.
 */
package app.forms.fonts.core;

/// &lt;summary&gt;
/// Tag-length-offset record
/// &lt;/summary&gt;
final class TableRecord {
    public long checksum;
    public long length;
    public long offset;
    public String tag;
}
