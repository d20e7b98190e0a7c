/*
 * Holds the names and numeric values of the ICC tag signatures for a BitFlags.SingleFlags table:
 * the constructor hands both type arguments to the base, then registers each name with its
 * signature through add, which packs the four characters into a number and passes it to addValue.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.imaging.core.BitFlags;

/**
 * Names of the ICC tag signatures registered for IntegerTypeTag; each value is the tag's four
 * signature characters read as a big-endian int.
 */
final class DictInitializer extends BitFlags.SingleFlags {

	DictInitializer(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass) {
		super(flagType, numberClass);
		add("AToB0Tag", "A2B0");
		add("AToB1Tag", "A2B1");
		add("AToB2Tag", "A2B2");
		add("BlueMatrixColumnTag", "bXYZ");
		add("BlueTRCTag", "bTRC");
		add("BToA0Tag", "B2A0");
		add("BToA1Tag", "B2A1");
		add("BToA2Tag", "B2A2");
		add("CalibrationDateTimeTag", "calt");
		add("CharTargetTag", "targ");
		add("ChromaticAdaptationTag", "chad");
		add("ChromaticityTag", "chrm");
		add("ColorantOrderTag", "clro");
		add("ColorantTableTag", "clrt");
		add("ColorantTableOutTag", "clot");
		add("CopyrightTag", "cprt");
		add("DeviceMfgDescTag", "dmnd");
		add("DeviceModelDescTag", "dmdd");
		add("GamutTag", "gamt");
		add("GrayTRCTag", "kTRC");
		add("GreenMatrixColumnTag", "gXYZ");
		add("GreenTRCTag", "gTRC");
		add("LuminanceTag", "lumi");
		add("MeasurementTag", "meas");
		add("MediaBlackPointTag", "bkpt");
		add("MediaWhitePointTag", "wtpt");
		add("NamedColor2Tag", "ncl2");
		add("OutputResponseTag", "resp");
		add("Preview0Tag", "pre0");
		add("Preview1Tag", "pre1");
		add("Preview2Tag", "pre2");
		add("ProfileDescriptionTag", "desc");
		add("ProfileSequenceDescTag", "pseq");
		add("RedMatrixColumnTag", "rXYZ");
		add("RedTRCTag", "rTRC");
		add("TechnologyTag", "tech");
		add("ViewingCondDescTag", "vued");
		add("ViewingConditionsTag", "view");
	}

	private void add(String name, String signature) {
		long value = 0;
		for (int i = 0; i < 4; i++) {
			// Each step shifts the earlier bytes up and appends the low byte of the next
			// character, so bXYZ gives 0x62, 0x6258, 0x625859, then 0x6258595A; a signature
			// shorter than four characters throws, and characters past the fourth are ignored.
			value = (value << 8) | (signature.charAt(i) & 0xFF);
		}
		addValue(name, value);
	}
}
