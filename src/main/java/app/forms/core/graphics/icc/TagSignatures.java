/*
 * Registers a table of named ICC tag signatures with FlagRegistry once, when the class is
 * initialised. Each entry pairs a tag name with its signature widened to long. The formatter is
 * keyed to TagSignatures and Integer. The class holds no state and cannot be instantiated, so the
 * static block is its only effect.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.FlagRegistry;

public final class TagSignatures
    extends app.forms.runtime.core.system.FlagRegistry
{
    static {
        // The anonymous subclass fills itself through an instance initializer. Every addValue call
        // therefore runs before the finished object reaches register.
        FlagRegistry.register(new FlagRegistry.ValueFormatter(TagSignatures.class, Integer.class) {{
            // The casts widen int literals to long. Every literal here is positive and within int
            // range.
            addValue("AToB0Tag", (long)1093812784);
            addValue("AToB1Tag", (long)1093812785);
            addValue("AToB2Tag", (long)1093812786);
            // BlueColorantTag and BlueMatrixColumnTag share one value, as do the green and red
            // pairs further down. The registry therefore holds two names for each of those three
            // numbers. These are the values ElementContext reads for its matrix columns.
            addValue("BlueColorantTag", (long)1649957210);
            addValue("BlueMatrixColumnTag", (long)1649957210);
            addValue("BlueTRCTag", (long)1649693251);
            // Numbered tag families use consecutive values. For example, BToA0Tag to BToA2Tag run
            // 1110589744 to 1110589746, and the AToB, DToB, BToD, Preview and Ps2CRD groups follow
            // the same step of one.
            addValue("BToA0Tag", (long)1110589744);
            addValue("BToA1Tag", (long)1110589745);
            addValue("BToA2Tag", (long)1110589746);
            addValue("CalibrationDateTimeTag", (long)1667329140);
            addValue("CharTargetTag", (long)1952543335);
            addValue("ChromaticAdaptationTag", (long)1667785060);
            addValue("ChromaticityTag", (long)1667789421);
            addValue("ColorantOrderTag", (long)1668051567);
            addValue("ColorantTableTag", (long)1668051572);
            addValue("ColorantTableOutTag", (long)1668050804);
            addValue("ColorimetricIntentImageStateTag", (long)1667852659);
            addValue("CopyrightTag", (long)1668313716);
            addValue("CrdInfoTag", (long)1668441193);
            addValue("DataTag", (long)1684108385);
            addValue("DateTimeTag", (long)1685350765);
            addValue("DeviceMfgDescTag", (long)1684893284);
            addValue("DeviceModelDescTag", (long)1684890724);
            addValue("DeviceSettingsTag", (long)1684371059);
            addValue("DToB0Tag", (long)1144144432);
            addValue("DToB1Tag", (long)1144144433);
            addValue("DToB2Tag", (long)1144144434);
            addValue("DToB3Tag", (long)1144144435);
            addValue("BToD0Tag", (long)1110590512);
            addValue("BToD1Tag", (long)1110590513);
            addValue("BToD2Tag", (long)1110590514);
            addValue("BToD3Tag", (long)1110590515);
            addValue("GamutTag", (long)1734438260);
            // This value matches the one GrayTransform passes to getCurve and getInverseCurve.
            addValue("GrayTRCTag", (long)1800688195);
            addValue("GreenColorantTag", (long)1733843290);
            addValue("GreenMatrixColumnTag", (long)1733843290);
            addValue("GreenTRCTag", (long)1733579331);
            addValue("LuminanceTag", (long)1819635049);
            addValue("MeasurementTag", (long)1835360627);
            addValue("MediaBlackPointTag", (long)1651208308);
            addValue("MediaWhitePointTag", (long)2004119668);
            addValue("NamedColor2Tag", (long)1852009522);
            addValue("OutputResponseTag", (long)1919251312);
            addValue("PerceptualRenderingIntentGamutTag", (long)1919510320);
            addValue("Preview0Tag", (long)1886545200);
            addValue("Preview1Tag", (long)1886545201);
            addValue("Preview2Tag", (long)1886545202);
            addValue("PrintConditionTag", (long)1886675822);
            addValue("ProfileDescriptionTag", (long)1684370275);
            addValue("ProfileSequenceDescTag", (long)1886610801);
            addValue("ProfileSequceIdTag", (long)1886611812);
            addValue("Ps2CRD0Tag", (long)1886610480);
            addValue("Ps2CRD1Tag", (long)1886610481);
            addValue("Ps2CRD2Tag", (long)1886610482);
            addValue("Ps2CRD3Tag", (long)1886610483);
            addValue("Ps2CSATag", (long)1886597747);
            addValue("Ps2RenderingIntentTag", (long)1886597737);
            addValue("RedColorantTag", (long)1918392666);
            addValue("RedMatrixColumnTag", (long)1918392666);
            // The red, green and blue TRC values here are the ones ElementContext reads for its
            // three curves.
            addValue("RedTRCTag", (long)1918128707);
            addValue("SaturationRenderingIntentGamutTag", (long)1919510322);
            addValue("ScreeningDescTag", (long)1935897188);
            addValue("ScreeningTag", (long)1935897198);
            addValue("TechnologyTag", (long)1952801640);
            addValue("UcrBgTag", (long)1650877472);
            addValue("ViewingCondDescTag", (long)1987405156);
            addValue("ViewingConditionsTag", (long)1986618743);
        }});
    }

    /**
     * The private constructor blocks instantiation. Only the static registration matters.
     */
    private TagSignatures() {}
}
