/*
 * Byte-flag field with no members beyond its copy constructor.
 */
package app.forms.model.fields;

public final class ReservedField2 extends BaseByteField {
    public ReservedField2(BaseSpec other) {
        super(other);
    }
}
