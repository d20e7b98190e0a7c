/*
 * Byte-flag field with no members beyond its copy constructor.
 */
package app.forms.model.fields;

public final class ReservedField extends BaseByteField {
    public ReservedField(BaseSpec other) {
        super(other);
    }
}
