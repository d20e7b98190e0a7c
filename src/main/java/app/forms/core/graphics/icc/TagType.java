/*
 * Base type for the contents of an ICC tag. forSignature maps a type signature to a new, unread
 * instance of a concrete subclass, and the caller then fills it with read. An unsupported
 * signature raises NotSupportedException with a readable type name taken from
 * getStringForSignature. Subclasses store the signature they read in the shared field and compare
 * it in their own checks.
 */
package app.forms.core.graphics.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Represents a contents of ICC Tag.
 */
public abstract class TagType
{
	/**
	 * Filled by a subclass's read from the first four bytes of the tag data and compared there
	 * against the expected value.
	 */
	protected int signature;
	
	/**
	 * Returns a new instance each time. Its fields hold nothing until read is called on it.
	 */
	public static TagType forSignature(int signature)
	{
		switch(signature)
		{
			case 0x63757276: // curv
				return new CurveTag();
			case 0x70617261: // para
				return new ParametricCurve();
			case 0x58595A20: // 'XYZ ' 
				return new XyzTag();
			case 0x6D667431: // mft1
				// 'mft1' maps to LutTag2 and 'mft2' to Lut16Type.
				return new LutTag2();
			case 0x6D667432: // mft2
				return new Lut16Type();				
			case 0x6D414220: // mAB
				return new LutAtoBTag();
			case 0x6D424120: // mBA
				return new LutBtoATag();			
		}
		// A signature missing from the name list makes getStringForSignature throw first, so the
		// caller gets "Invalid TagTypeSignature" instead of this message.
		throw new NotSupportedException(StringUtils2.format("Tag type {0} is not supported", getStringForSignature(signature)));
	}
	
	/**
	 * Serves only to build error messages. Any signature outside the list throws instead of
	 * returning text.
	 */
	private static String getStringForSignature(int signature) {
		switch (signature) {
			case 1482250784: return "XyzType (XyzArrayType)";
			case 1650877472: return "UcrBgType";
			case 1667789421: return "ChromaticityType";
			case 1668051567: return "ColorantOrderType";
			case 1668051572: return "ColorantTableType";
			case 1668441193: return "CrdInfoType";
			case 1668641398: return "CurveType";
			case 1684108385: return "DataType";
			case 1684370275: return "TextDescriptionType";
			case 1684371059: return "DeviceSettingsType";
			case 1684628340: return "DictType";
			case 1685350765: return "DateTimeType";
			case 1832993312: return "LutAtoBType";
			case 1833058592: return "LutBtoAType";
			case 1835360627: return "MeasurementType";
			case 1835430961: return "Lut8Type";
			case 1835430962: return "Lut16Type";
			case 1835824483: return "MultiLocalizedUnicodeType";
			case 1836082548: return "MultiProcessElementType";
			case 1852009522: return "NamedColor2Type";
			case 1885434465: return "ParametricCurveType";
			case 1886610801: return "ProfileSequenceDescType";
			case 1886611812: return "ProfileSequceIdType";
			case 1919120178: return "ResponseCurveSet16Type";
			case 1935897198: return "ScreeningType";
			case 1936077618: return "S15Fixed16ArrayType";
			case 1936287520: return "SignatureType";
			case 1952807028: return "TextType";
			case 1969632050: return "U16Fixed16ArrayType";
			case 1969827896: return "UInt8ArrayType";
			case 1969828150: return "UInt16ArrayType";
			case 1969828658: return "UInt32ArrayType";
			case 1969829428: return "UInt64ArrayType";
			case 1986618743: return "ViewingConditionsType";
			default: throw new NotSupportedException("Invalid TagTypeSignature");
		}
	}
	
	/**
	 * Read tag contents from ICC Stream
	 */
	public abstract void read(IccReader reader);
}
