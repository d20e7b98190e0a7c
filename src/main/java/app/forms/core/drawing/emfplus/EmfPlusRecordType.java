/*
 * Defines the EMF+ record type names and their numeric identifiers as a multi-value flag set.
 * EmfPlusRecordTypeRegistry builds one instance in its static initializer, passing itself as the
 * type and Short as the base, and registers it; the constructor is where every name-value pair is
 * added.
 */
package app.forms.core.drawing.emfplus;

/** Enumeration-like class for EMF+ record types. */
final class EmfPlusRecordType
  extends app.forms.imaging.core.BitFlags.MultiFlags {

  /**
   * Takes the owning registry class and the numeric base class and hands both to MultiFlags before
   * any value is added; the values below must fit whatever base the caller supplies, which is
   * Short for the registry here.
   */
  EmfPlusRecordType(Class type, Class base) {
    super(type, base);
    // Add record types.
    addValue("EmfPlusHeader",                    0x4001L);
    // Values run consecutively from 0x4001 upward with a constant high byte of 0x40, so the low
    // byte acts as a running index: EmfPlusEndOfFile is 0x4002, one past EmfPlusHeader. Keep that
    // sequence when inserting a name, since changing a value changes which number maps to that
    // name.
    addValue("EmfPlusEndOfFile",                 0x4002L);
    addValue("EmfPlusComment",                   0x4003L);
    addValue("EmfPlusGetDC",                     0x4004L);
    addValue("EmfPlusMultiFormatStart",          0x4005L);
    addValue("EmfPlusMultiFormatSection",        0x4006L);
    addValue("EmfPlusMultiFormatEnd",            0x4007L);
    addValue("EmfPlusObject",                    0x4008L);
    addValue("EmfPlusClear",                     0x4009L);
    addValue("EmfPlusFillRects",                 0x400AL);
    addValue("EmfPlusDrawRects",                 0x400BL);
    addValue("EmfPlusFillPolygon",               0x400CL);
    addValue("EmfPlusDrawLines",                 0x400DL);
    addValue("EmfPlusFillEllipse",               0x400EL);
    addValue("EmfPlusDrawEllipse",               0x400FL);
    addValue("EmfPlusFillPie",                   0x4010L);
    addValue("EmfPlusDrawPie",                   0x4011L);
    addValue("EmfPlusDrawArc",                   0x4012L);
    addValue("EmfPlusFillRegion",                0x4013L);
    addValue("EmfPlusFillPath",                  0x4014L);
    addValue("EmfPlusDrawPath",                  0x4015L);
    addValue("EmfPlusFillClosedCurve",           0x4016L);
    addValue("EmfPlusDrawClosedCurve",           0x4017L);
    addValue("EmfPlusDrawCurve",                 0x4018L);
    addValue("EmfPlusDrawBeziers",               0x4019L);
    // Example: 0x401A is 16410 decimal and is the 26th entry, matching its low byte 0x1A, which is
    // 26.
    addValue("EmfPlusDrawImage",                 0x401AL);
    addValue("EmfPlusDrawImagePoints",           0x401BL);
    addValue("EmfPlusDrawString",                0x401CL);
    addValue("EmfPlusSetRenderingOrigin",        0x401DL);
    addValue("EmfPlusSetAntiAliasMode",          0x401EL);
    addValue("EmfPlusSetTextRenderingHint",      0x401FL);
    addValue("EmfPlusSetTextContrast",           0x4020L);
    addValue("EmfPlusSetInterpolationMode",      0x4021L);
    addValue("EmfPlusSetPixelOffsetMode",        0x4022L);
    addValue("EmfPlusSetCompositingMode",        0x4023L);
    addValue("EmfPlusSetCompositingQuality",     0x4024L);
    addValue("EmfPlusSave",                      0x4025L);
    addValue("EmfPlusRestore",                   0x4026L);
    addValue("EmfPlusBeginContainer",            0x4027L);
    addValue("EmfPlusBeginContainerNoParams",    0x4028L);
    addValue("EmfPlusEndContainer",              0x4029L);
    addValue("EmfPlusSetWorldTransform",         0x402AL);
    addValue("EmfPlusResetWorldTransform",       0x402BL);
    addValue("EmfPlusMultiplyWorldTransform",    0x402CL);
    addValue("EmfPlusTranslateWorldTransform",   0x402DL);
    addValue("EmfPlusScaleWorldTransform",       0x402EL);
    addValue("EmfPlusRotateWorldTransform",      0x402FL);
    addValue("EmfPlusSetPageTransform",          0x4030L);
    addValue("EmfPlusResetClip",                 0x4031L);
    addValue("EmfPlusSetClipRect",               0x4032L);
    addValue("EmfPlusSetClipPath",               0x4033L);
    addValue("EmfPlusSetClipRegion",             0x4034L);
    addValue("EmfPlusOffsetClip",                0x4035L);
    addValue("EmfPlusDrawDriverString",          0x4036L);
    addValue("EmfPlusStrokeFillPath",            0x4037L);
    addValue("EmfPlusSerializableObject",        0x4038L);
    addValue("EmfPlusSetTSGraphics",             0x4039L);
    // The last value, 0x403A, is 16442 decimal, below the signed 16-bit limit of 32767, so all 58
    // entries fit the Short base; its low byte 0x3A equals 58, the entry count.
    addValue("EmfPlusSetTSClip",                 0x403AL);
  }

}
