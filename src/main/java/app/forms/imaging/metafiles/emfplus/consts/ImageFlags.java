/*
 * A SingleFlags subclass with three values, each a distinct single bit (bits 14, 12 and 11), all
 * within Short range.
 */
package app.forms.imaging.metafiles.emfplus.consts;

final class ImageFlags extends app.forms.imaging.core.BitFlags.SingleFlags {

    ImageFlags(Class enumType, Class valueType) {
        super(enumType,valueType);
        addValue("C", 0x4000L);
        addValue("R", 0x1000L);
        addValue("P", 0x0800L);

    }

}
