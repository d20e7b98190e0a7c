/*
 * Entity that pairs a RefRecord with an EncodingSourceBase. Both are held by reference and set and
 * read independently, and each is null until its setter is called.
 */
package app.forms.graphics.vector.format.records;

public class Source extends Entity {
    private RefRecord ref;
    private EncodingSourceBase encoding;

    public final
    void
    setRef
    (RefRecord
     ref)
    {
        this.ref = ref;
    }

    public final
    RefRecord
    getRef
    (
 )
    {
        return ref;
    }

    public final
    void
    setEncoding
    (EncodingSourceBase
     value)
    {
        this.encoding = value;
    }

    public final
    EncodingSourceBase
    getEncoding
    (
 )
    {
        return encoding;
    }
}
