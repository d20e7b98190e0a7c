/*
 * A table of named EMF+ record-type codes, handed one by one to the MultiFlags superclass in the
 * constructor. The codes form an unbroken run from 0x4001 to 0x403A, so each equals 0x4000 plus
 * its one-based position in the list; EmfPlusObject is the eighth entry and has code 0x4008.
 * RecordTypes constructs one of these and registers it with Short as the value type.
 */
package app.forms.imaging.metafiles.emfplus.consts;

final class EmfPlusRecordType extends app.forms.imaging.core.BitFlags.MultiFlags {

    /**
     * enumType and valueType pass straight to MultiFlags. This class declares no fields, so
     * whatever the addValue calls record is held by the superclass.
     */
    EmfPlusRecordType(Class enumType, Class valueType) {
        super(enumType,valueType);
        // Header opens the sequence at 0x4001. No name is given to 0x4000 itself, so a code of
        // exactly 0x4000 has no entry in this table.
        addValue("EmfPlusHeader", 0x4001L);
        addValue("EmfPlusEndOfFile", 0x4002L);
        addValue("EmfPlusComment", 0x4003L);
        addValue("EmfPlusGetDC", 0x4004L);
        addValue("EmfPlusMultiFormatStart", 0x4005L);
        addValue("EmfPlusMultiFormatSection", 0x4006L);
        addValue("EmfPlusMultiFormatEnd", 0x4007L);
        addValue("EmfPlusObject", 0x4008L);
        addValue("EmfPlusClear", 0x4009L);
        addValue("EmfPlusFillRects", 0x400aL);
        addValue("EmfPlusDrawRects", 0x400bL);
        addValue("EmfPlusFillPolygon", 0x400cL);
        addValue("EmfPlusDrawLines", 0x400dL);
        addValue("EmfPlusFillEllipse", 0x400eL);
        addValue("EmfPlusDrawEllipse", 0x400fL);
        addValue("EmfPlusFillPie", 0x4010L);
        addValue("EmfPlusDrawPie", 0x4011L);
        addValue("EmfPlusDrawArc", 0x4012L);
        addValue("EmfPlusFillRegion", 0x4013L);
        addValue("EmfPlusFillPath", 0x4014L);
        addValue("EmfPlusDrawPath", 0x4015L);
        addValue("EmfPlusFillClosedCurve", 0x4016L);
        addValue("EmfPlusDrawClosedCurve", 0x4017L);
        addValue("EmfPlusDrawCurve", 0x4018L);
        addValue("EmfPlusDrawBeziers", 0x4019L);
        addValue("EmfPlusDrawImage", 0x401aL);
        addValue("EmfPlusDrawImagePoints", 0x401bL);
        addValue("EmfPlusDrawString", 0x401cL);
        addValue("EmfPlusSetRenderingOrigin", 0x401dL);
        addValue("EmfPlusSetAntiAliasMode", 0x401eL);
        addValue("EmfPlusSetTextRenderingHint", 0x401fL);
        addValue("EmfPlusSetTextContrast", 0x4020L);
        addValue("EmfPlusSetInterpolationMode", 0x4021L);
        addValue("EmfPlusSetPixelOffsetMode", 0x4022L);
        addValue("EmfPlusSetCompositingMode", 0x4023L);
        addValue("EmfPlusSetCompositingQuality", 0x4024L);
        addValue("EmfPlusSave", 0x4025L);
        addValue("EmfPlusRestore", 0x4026L);
        addValue("EmfPlusBeginContainer", 0x4027L);
        addValue("EmfPlusBeginContainerNoParams", 0x4028L);
        addValue("EmfPlusEndContainer", 0x4029L);
        addValue("EmfPlusSetWorldTransform", 0x402aL);
        addValue("EmfPlusResetWorldTransform", 0x402bL);
        addValue("EmfPlusMultiplyWorldTransform", 0x402cL);
        addValue("EmfPlusTranslateWorldTransform", 0x402dL);
        addValue("EmfPlusScaleWorldTransform", 0x402eL);
        addValue("EmfPlusRotateWorldTransform", 0x402fL);
        addValue("EmfPlusSetPageTransform", 0x4030L);
        addValue("EmfPlusResetClip", 0x4031L);
        addValue("EmfPlusSetClipRect", 0x4032L);
        addValue("EmfPlusSetClipPath", 0x4033L);
        addValue("EmfPlusSetClipRegion", 0x4034L);
        addValue("EmfPlusOffsetClip", 0x4035L);
        addValue("EmfPlusDrawDriverString", 0x4036L);
        addValue("EmfPlusStrokeFillPath", 0x4037L);
        addValue("EmfPlusSerializableObject", 0x4038L);
        addValue("EmfPlusSetTSGraphics", 0x4039L);
        // This is the last entry: 0x403A equals 0x4000 + 58, which matches the 58 addValue calls
        // in this constructor.
        addValue("EmfPlusSetTSClip", 0x403aL);
    }

}
