/*
 * Base type for profile tag readers. Each subclass fills its own state from an IccDataReader in
 * read, and signature holds the type signature it read. forSignature is the factory that maps a
 * tag type signature to a new, unread reader instance. Signatures with no reader throw
 * NotSupportedException. The message names the type when the signature appears in the name table,
 * and is a generic message otherwise.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

abstract class TagType {
    /**
     * Set by subclasses during read; CurveType compares it against its own signature and rejects a
     * mismatch.
     */
    protected int signature;

    public TagType() {
    }

    /**
     * Subclasses consume their tag's data from reader in order; CurveType, for example, reads the
     * signature, a reserved word, a count and then the entries.
     */
    public abstract void read(IccDataReader reader);

    /**
     * Seven signatures yield readers. The returned object is empty until its read is called, which
     * is where a subclass such as CurveType checks that the signature matches.
     */
    public static TagType forSignature(int typeSignature) {
        switch (typeSignature) {
            case 1482250784:
                return new XyzTagReader();
            case 1668641398:
                return new CurveType();
            case 1832993312:
                // According to the name table below, this is the LutAtoBType signature, handled by
                // CurvesOnlyStage; the next case, LutBtoAType, is handled by TagSetReader.
                return new CurvesOnlyStage();
            case 1833058592:
                return new TagSetReader();
            case 1835430961:
                return new Lut8Stage();
            case 1835430962:
                return new Lut16TagReader();
            case 1885434465:
                return new ParametricToneCurve();
            // Any signature without a reader arrives here; the inner switch only picks a display
            // name for the error and never returns a reader.
            default: {
                Object[] args = new Object[1];
                String typeName;
                switch (typeSignature) {
                    case 1482250784:
                        typeName = "XyzType (XyzArrayType)";
                        break;
                    case 1650877472:
                        typeName = "UcrBgType";
                        break;
                    case 1667789421:
                        typeName = "ChromaticityType";
                        break;
                    case 1668051567:
                        typeName = "ColorantOrderType";
                        break;
                    case 1668051572:
                        typeName = "ColorantTableType";
                        break;
                    case 1668441193:
                        typeName = "CrdInfoType";
                        break;
                    case 1668641398:
                        typeName = "CurveType";
                        break;
                    case 1684108385:
                        typeName = "DataType";
                        break;
                    case 1684370275:
                        typeName = "TextDescriptionType";
                        break;
                    case 1684371059:
                        typeName = "DeviceSettingsType";
                        break;
                    case 1684628340:
                        typeName = "DictType";
                        break;
                    case 1685350765:
                        typeName = "DateTimeType";
                        break;
                    case 1832993312:
                        typeName = "LutAtoBType";
                        break;
                    case 1833058592:
                        typeName = "LutBtoAType";
                        break;
                    case 1835360627:
                        typeName = "MeasurementType";
                        break;
                    case 1835430961:
                        typeName = "Lut8Type";
                        break;
                    case 1835430962:
                        typeName = "Lut16Type";
                        break;
                    case 1835824483:
                        typeName = "MultiLocalizedUnicodeType";
                        break;
                    case 1836082548:
                        typeName = "MultiProcessElementType";
                        break;
                    case 1852009522:
                        typeName = "NamedColor2Type";
                        break;
                    case 1885434465:
                        typeName = "ParametricCurveType";
                        break;
                    case 1886610801:
                        typeName = "ProfileSequenceDescType";
                        break;
                    case 1886611812:
                        typeName = "ProfileSequceIdType";
                        break;
                    case 1919120178:
                        typeName = "ResponseCurveSet16Type";
                        break;
                    case 1935897198:
                        typeName = "ScreeningType";
                        break;
                    case 1936077618:
                        typeName = "S15Fixed16ArrayType";
                        break;
                    case 1936287520:
                        typeName = "SignatureType";
                        break;
                    case 1952807028:
                        typeName = "TextType";
                        break;
                    case 1969632050:
                        typeName = "U16Fixed16ArrayType";
                        break;
                    case 1969827896:
                        typeName = "UInt8ArrayType";
                        break;
                    case 1969828150:
                        typeName = "UInt16ArrayType";
                        break;
                    case 1969828658:
                        typeName = "UInt32ArrayType";
                        break;
                    case 1969829428:
                        typeName = "UInt64ArrayType";
                        break;
                    case 1986618743:
                        typeName = "ViewingConditionsType";
                        break;
                    // A signature that is absent from the name table gets this generic message
                    // instead of a type name.
                    default:
                        throw new NotSupportedException("Invalid TagTypeSignature");
                }
                args[0] = typeName;
                // For the ChromaticityType signature, for example, this produces "Tag type
                // ChromaticityType is not supported".
                String message = StringUtils2.format("Tag type {0} is not supported", args);
                throw new NotSupportedException(message);
            }
        }
    }
}
