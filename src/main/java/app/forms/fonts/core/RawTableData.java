/*
 * A mutable pair of a table name and its raw byte contents.
 */
package app.forms.fonts.core;

final class RawTableData
{
    private String name;
    private byte[] data;
    
    public final void setData(final byte[] data) {
        // Keeps the caller's array reference.
        this.data = data;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final byte[] getData() {
        return this.data;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
}
