/*
 * Interprets Top DICT operators by name, popping each operator's operands from the stack returned
 * by getOutput() and storing the values in fields of the shared CharStringState. When
 * emitOperators is true, the offset-bearing operators (charset, Encoding, CharStrings, Private,
 * FDArray, FDSelect) are also re-encoded into the buffer returned by getHeader(), and isHinted()
 * then reports true. The caller must push all operands of an operator before calling writeLine
 * with its name. Each case pops exactly the operands it consumes, last pushed first.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.Convert;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.StringIndex;

/**
 * Each instance owns its output buffer, while fontData belongs to the caller and is filled in
 * place, so values set by earlier writeLine calls stay visible to the caller.
 */
final class CffDictOperators extends DelegatingReader implements FontOptions
{
	// Top DICT operator names; the position of a name selects its case in writeLine.
	private static final StringIndex operatorNames = new StringIndex("version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "UniqueID", "XUID", "charset", "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix", "StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect", "FontName");

	/**
	 * Becomes true whenever writeLine emits an entry, and is also overwritten directly by
	 * setHinted. isHinted returns it.
	 */
	private boolean written;
	private EmptyTable target;
	private CharStringState fontData;
	private ByteBuffer2 output;
	/**
	 * Only the six offset cases consult this. All other operators are only stored, never written
	 * to output.
	 */
	private boolean emitOperators;

	public CffDictOperators(FontSource source, CharStringState fontData, boolean emitOperators)
	{
		super(source);

		this.fontData = fontData;
		// Starts empty, so the header contains only emitted entries, in the order writeLine was
		// called.
		output = new ByteBuffer2();
		new ResizableList<>();
		this.emitOperators = emitOperators;

	}

	@Override
	public final ByteBuffer2 getHeader()
	{
		return output;
	}

	@Override
	public final void setHinted(boolean hinted)
	{
	    // This overwrites the flag set by emitted entries. Passing false after entries were
	    // written makes isHinted false even though output still holds bytes.
	    this.written = hinted;
	}

	@Override
	public final void writeLine(String s)
	{
		byte[] textData;
		// The position of s in operatorNames selects the case. A name that is not found, or one
		// without a case such as BaseFontBlend at position 24, matches nothing and leaves the
		// operand stack untouched.
		switch (operatorNames.indexOf(s)) {

            case 0:
                {
                    double d1;
                    d1 = this.getOutput().popDouble();

                    // The cast truncates toward zero, so an operand of 391.7 is stored as 391.
                    // Every (long) and (int) conversion below behaves the same way.
                    this.fontData.version = (long)d1;
                }
                break;

            case 1:
                double cffStringIdentifier1;
                cffStringIdentifier1 = this.getOutput().popDouble();
                this.fontData.notice = (long)cffStringIdentifier1;
                break;

            case 2:
                // Java scopes this local, and those declared in cases 3 and 13, to the whole
                // switch. Later cases reuse them and assign them before reading, so removing one
                // of these declarations breaks compilation of the later cases.
                double cffStringIdentifier2;
                cffStringIdentifier2 = this.getOutput().popDouble();
                this.fontData.fullName = (long)cffStringIdentifier2;
                break;

            case 3:
                double cffStringIdentifier3;
                cffStringIdentifier3 = this.getOutput().popDouble();
                this.fontData.familyName = (long)cffStringIdentifier3;
                break;

            case 4:
                double cffStringIdentifier4;
                cffStringIdentifier4 = this.getOutput().popDouble();
                this.fontData.weight = (long)cffStringIdentifier4;
                break;

            case 5:
                // Operands arrive as left bottom right top, so they are popped in reverse. For
                // example, pushing 0 -200 1000 900 pops top=900, right=1000, bottom=-200 and
                // left=0, giving BoundingBox(0, -200, 1000, 900).
                double top;
                top = this.getOutput().popDouble();
                double right;
                right = this.getOutput().popDouble();
                double bottom;
                bottom = this.getOutput().popDouble();
                double d6;
                d6 = this.getOutput().popDouble();
                this.fontData.fontBBox = new BoundingBox(d6, bottom, right, top);
                break;

            case 6:
                double cffStringIdentifier5;
                cffStringIdentifier5 = this.getOutput().popDouble();
                this.fontData.uniqueId = (long)cffStringIdentifier5;
                break;

            case 7:
                // XUID takes every operand currently on the stack. The array is sized to the stack
                // depth, so the loop below empties the stack.
                this.fontData.xuid = new double[this.getOutput().size()];
                double[] xuid = this.fontData.xuid;
                // operands are filled from the last element backwards
                for (int i = (ArrayBase.asArray(xuid)).getTotalLength() - 1; i >= 0; i--)
                {
                    xuid[i] = this.getOutput().popDouble();
                }

                break;

            case 8:
                double charsetOffset;
                charsetOffset = this.getOutput().popDouble();
                    this.fontData.charset = (long)charsetOffset;
                    if (this.emitOperators)
                    {
                        // A double beyond the int range saturates to Integer.MAX_VALUE or
                        // MIN_VALUE in the (int) cast. Exactly five bytes of the encoded operand
                        // are always copied.
                        textData = CffOperandCodec.encodeInt((int)charsetOffset);
                        this.output.write(textData, 0, 5);
                        // Each single-byte-operator entry is therefore six bytes long: five
                        // operand bytes plus one operator byte.
                        this.output.writeByte((byte)15);
                        this.written = true;
                    }

                break;

            case 9:
                cffStringIdentifier2 = this.getOutput().popDouble();
                this.fontData.encoding = (long)cffStringIdentifier2;
                    if (this.emitOperators)
                    {
                        textData = CffOperandCodec.encodeInt((int)cffStringIdentifier2);
                        this.output.write(textData, 0, 5);
                        this.output.writeByte((byte)16);
                        this.written = true;
                    }

                break;

            case 10:

                double cffStringIdentifier22;
                cffStringIdentifier22 = this.getOutput().popDouble();

                this.fontData.charStrings = (long)cffStringIdentifier22 ;
                    if (this.emitOperators)
                    {
                        byte[] bytes;
                        bytes = CffOperandCodec.encodeInt((int)cffStringIdentifier22);
                        this.output.write(bytes, 0, 5);
                        this.output.writeByte((byte)17);
                        this.written = true;
                    }

                break;

            case 11:
                // Private takes two operands, and the one pushed last is the offset. For example,
                // pushing 45 1200 gives privateOffset=1200 and privateSize=45.
                cffStringIdentifier3 = this.getOutput().popDouble();
                cffStringIdentifier2 = this.getOutput().popDouble();
                CharStringState fontData = this.fontData;

                fontData.privateOffset = (long)cffStringIdentifier3;
                CharStringState charStringState1 = this.fontData;

                // The mask keeps the low 32 bits of the truncated value, so an operand of -1.0
                // yields privateSize 4294967295.
                charStringState1.privateSize =  0xFFFFFFFFL & (long)cffStringIdentifier2;
                    if (this.emitOperators)
                    {
                        byte[] bytes;
                        // Only the offset is re-encoded. The size operand is stored in fontData
                        // but is not written to output.
                        bytes = CffOperandCodec.encodeInt((int)cffStringIdentifier3);
                        this.output.write(bytes, 0, 5);
                        this.output.writeByte((byte)18);
                        this.written = true;
                    }

                break;

            case 12:
                cffStringIdentifier2= this.getOutput().popDouble();
                this.fontData.copyright = (long)cffStringIdentifier2;
                break;

            case 13:
                double cffStringIdentifier;
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.isFixedPitch = Convert.ToBoolean(cffStringIdentifier);
                break;

            case 14:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.italicAngle = (long)cffStringIdentifier;
                break;

            case 15:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.underlinePosition = (long)cffStringIdentifier;
                break;

            case 16:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.underlineThickness = (long)cffStringIdentifier;
                break;

            case 17:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.paintType = (int)cffStringIdentifier;
                break;

            case 18:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.charstringType = (int)cffStringIdentifier;
                break;

            case 19:
                // The six matrix operands are popped last-first and placed back into push order.
                // Pushing 0.001 0 0 0.001 0 0 produces an array with the same order.
                double f1;
                f1 = this.getOutput().popDouble();
                double e;
                e = this.getOutput().popDouble();
                double f2;
                f2 = this.getOutput().popDouble();
                double d2;
                d2 = this.getOutput().popDouble();
                double cffStringIdentifier23;
                cffStringIdentifier23 = this.getOutput().popDouble();
                double cffStringIdentifier31;
                cffStringIdentifier31 = this.getOutput().popDouble();

                this.fontData.transform = new AffineTransform2(new double[] { cffStringIdentifier31, cffStringIdentifier23, d2, f2, e, f1 });
                break;

            case 20:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.strokeWidth = (long)cffStringIdentifier;
                break;

            case 21:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.copyright = (long)cffStringIdentifier;
                break;

            case 22:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.postScript = (long)cffStringIdentifier;
                break;

            case 23:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.baseFontName = (long)cffStringIdentifier;
                break;

            case 25:
                double num2;
                double num1;
                double num;
                // ROS operands are pushed as registry, ordering, supplement, so they pop in
                // reverse. hasRos marks that all three were set.
                num = this.getOutput().popDouble();
                num1 = this.getOutput().popDouble();
                num2 = this.getOutput().popDouble();
                CharStringState charStringState = this.fontData;

                charStringState.rosRegistry = (long)num2;
                CharStringState fontData22 = this.fontData;

                fontData22.rosOrdering = (long)num1;
                CharStringState charStringState1r = this.fontData;

                // As with privateSize, only the low 32 bits are kept, so a supplement operand of
                // -1.0 becomes 4294967295.
                charStringState1r.rosSupplement = 0xFFFFFFFFL & (long)num;
                this.fontData.hasRos = true;
                break;

            case 26:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.cidFontVersion = (long)cffStringIdentifier;
                break;

            case 27:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.cidFontRevision = (long)cffStringIdentifier;
                break;

            case 28:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.cidFontType = (long)cffStringIdentifier;
                break;

            case 29:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.cidCount = (long)cffStringIdentifier;
                break;

            case 30:
                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.uidBase = (long)cffStringIdentifier;
                break;

            case 31:

                cffStringIdentifier2 = this.getOutput().popDouble();
                this.fontData.fdArray = (long)cffStringIdentifier2;
                    if (this.emitOperators)
                    {
                        byte[] buf;
                        buf = CffOperandCodec.encodeInt((int)cffStringIdentifier2);
                        this.output.write(buf, 0, 5);
                        // Two operator bytes follow the operand here, making each FDArray or
                        // FDSelect entry seven bytes long.
                        this.output.writeByte((byte)12);
                        this.output.writeByte((byte)36);
                        this.written = true;
                    }

                break;

            case 32:
                cffStringIdentifier2 = this.getOutput().popDouble();
                this.fontData.fdSelect = (long)cffStringIdentifier2;
                    if (this.emitOperators)
                    {
                        byte[] data;
                        data = CffOperandCodec.encodeInt((int)cffStringIdentifier2);
                        this.output.write(data, 0, 5);
                        this.output.writeByte((byte)12);
                        this.output.writeByte((byte)37);
                        this.written = true;
                    }

                break;

            case 33:

                cffStringIdentifier = this.getOutput().popDouble();
                this.fontData.fontName = (long)cffStringIdentifier;
                break;


        }
	}

	@Override
	public final boolean isHinted()
	{
		return written;
	}

    public final void setTarget(EmptyTable target)
    {
        this.target = target;
    }
}
