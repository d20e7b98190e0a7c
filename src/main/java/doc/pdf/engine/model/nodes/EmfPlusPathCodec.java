/*
 * Holds one double as a PDF real number, reads it from bytes or a token stream and writes it back
 * as text. readFrom first tries parseNumber on the buffered bytes and, if the number ends inside
 * the buffer, stores it and moves the reader by the consumed count. Otherwise, if the first byte
 * can start a number, a NodeWriter from PdfObjectFactory reads from the stream into objs[0].
 * NumberCodec writes whole values as plain integers and others at twenty decimals, optionally
 * recording where the text begins.
 */
package doc.pdf.engine.model.nodes;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.chart.PdfSignatureUtils;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;

public final class EmfPlusPathCodec extends AbstractPdfObject implements PdfNumber, Element {
    /**
     * One static key, shared by every instance and returned by getKey.
     */
    private static BasicRasterizer typeInfo = Coercions.typeInfo(NumberCodec.class);
    private double number;

    public EmfPlusPathCodec() {
        this(0.0);
    }

    public EmfPlusPathCodec(double number) {
        this.number = number;
    }

    public static double getNumber(EmfPlusPathCodec codec) {
        return codec.number;
    }

    @Override
    public final NodeWriter getSerializer() {
        return new NumberCodec((byte) 0);
    }

    @Override
    public final boolean canAccept(TokenReader reader) {
        // Puts the single peeked byte in an array so the same matches test used on buffers
        // applies.
        byte[] byteArray = new byte[1];
        byteArray[0] = reader.peekByte();
        return matches(byteArray);
    }

    @Override
    public final double getDoubleValue() {
        return number;
    }

    @Override
    public final Object getValue() {
        return number;
    }

    @Override
    public final int getTypeCode() {
        return 10;
    }

    @Override
    public final long getLongValue() {
        // The cast truncates toward zero, so -2.7 gives -2 and NaN gives 0.
        return (long) number;
    }

    @Override
    public final int getKind() {
        return 10;
    }

    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.createRealObject(number);
    }

    @Override
    public final boolean readFrom(byte[] bBuf, TokenReader reader, PdfObject[] objs) {
        // Cleared first so a false return leaves the slot null.
        objs[0] = null;
        new NumberCodec((byte) 0);
        double[] dBuf = new double[1];
        dBuf[0] = 0.0;
        int[] iBuf = new int[1];
        iBuf[0] = 0;
        // Succeeds only when bytes were consumed and a non-number byte follows within bBuf; for
        // "12.5 " the value is 12.5 and the offset is 4.
        if (NumberCodec.parseNumber(bBuf, dBuf, iBuf)) {
            double value = dBuf[0];
            int offset = iBuf[0];
            objs[0] = newTypedObject();
            ((EmfPlusPathCodec) objs[0]).number = value;
            reader.seek(offset, 1);
            return true;
        }
        // Reached when nothing was consumed or the buffer ended inside the number, such as "12"
        // with nothing after it.
        if (matches(bBuf)) {
            NodeWriter factory = PdfObjectFactory.createEmptyFilterList();
            objs[0] = newTypedObject();
            factory.writeChildren(reader, objs);
            return true;
        }
        return false;
    }

    @Override
    public final long getOffset() {
        return (long) number;
    }

    @Override
    public final int getIntValue() {
        return (int) number;
    }

    @Override
    public final BasicRasterizer getKey() {
        return typeInfo;
    }

    @Override
    public final void setValue(Object newValue) {
        // A value that is not a Double, such as an Integer, throws ClassCastException before
        // anything changes.
        number = ((Double) newValue).doubleValue();
        notifyParent(true);
    }

    @Override
    public final String toString() {
        // Rounds half-up to ten decimals and strips trailing zeros, so 2.5 gives "2.5", 1.0/3
        // gives "0.3333333333" and 100.0 gives "100"; NaN or infinity makes BigDecimal.valueOf
        // throw NumberFormatException.
        return java.math.BigDecimal.valueOf(number).setScale(10, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    public final boolean matches(byte[] bBuf) {
        // Masking with 255 keeps bytes above 127 from becoming negative; only the first byte is
        // examined, so an empty array throws.
        char firstChar = (char) (bBuf[0] & 255);
        return ((firstChar >= '0' && firstChar <= '9') || firstChar == '.' || firstChar == '-' || firstChar == '+');
    }

    static class NumberCodec implements NodeWriter {
        private NumberCodec() {
        }

        NumberCodec(byte b) {
            this();
        }

        private static void writeNumber(ByteWriter writer, PdfObject pdfObject, boolean hasInitialPosition, long[] positionRef) {
            String compactForm;
            EmfPlusPathCodec numberCodec = (EmfPlusPathCodec) pdfObject;
            int intValue = (int) numberCodec.number;
            // The int round trip detects whole values: 3.0 prints "3", while 3.5, or 3e9 beyond
            // the int range, takes the decimal path.
            if (intValue == numberCodec.number) {
                compactForm = String.valueOf(intValue);
            } else {
                // Fixed twenty places with a point, whatever the locale.
                String formatted = java.math.BigDecimal.valueOf(numberCodec.number).setScale(20, java.math.RoundingMode.HALF_UP).toPlainString();
                compactForm = PdfSignatureUtils.trimAtChar(formatted, '0');
            }
            // Recorded before the text is written, so the position marks where the number starts.
            if (hasInitialPosition) {
                positionRef[0] = writer.getPosition();
            }
            writer.writeString(compactForm);
        }

        // Parses a leading number; iBuf receives the count of bytes consumed.
        public static boolean parseNumber(byte[] bBuf, double[] dBuf, int[] iBuf) {
            // Outputs are reset first, so a failed parse still reports zero and the consumed
            // count.
            dBuf[0] = 0.0;
            iBuf[0] = 0;
            double divisor = 1.0;
            boolean isFraction = false;
            boolean isNegative = false;
            while (iBuf[0] < bBuf.length) {
                // Trace for "-1.25x": the minus sets the sign, digits build 125 with the divisor
                // reaching 100 after the point, and 'x' stops at count 5, giving -1.25. Signs and
                // points count wherever they appear, so the last sign seen wins.
                char c = (char) (bBuf[iBuf[0]] & 255);
                if (c >= '0' && c <= '9') {
                    dBuf[0] = dBuf[0] * 10.0;
                    dBuf[0] = dBuf[0] + ((double) (c - '0'));
                    if (isFraction) {
                        divisor = divisor * 10.0;
                    }
                } else if (c == '.') {
                    isFraction = true;
                } else if (c == '-') {
                    isNegative = true;
                } else if (c == '+') {
                    isNegative = false;
                } else {
                    break;
                }
                iBuf[0] = iBuf[0] + 1;
            }
            if (isNegative) {
                dBuf[0] = -dBuf[0];
            }
            dBuf[0] = dBuf[0] / divisor;
            // A number reaching the end of bBuf returns false, since it may continue past the
            // buffer.
            return (iBuf[0] > 0 && iBuf[0] < bBuf.length);
        }

        @Override
        public void write(ByteWriter writer, PdfObject pdfObject, long[] positionRef) {
            positionRef[0] = 0;
            writeNumber(writer, pdfObject, true, positionRef);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject pdfObject) {
            // The position is not needed here, so a throwaway array is passed.
            writeNumber(writer, pdfObject, false, new long[]{0});
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] objs) {
            // Declared outside the try so a partial number survives an EndOfStreamException.
            double value = 0.0;
            boolean isNegative = false;
            double divisor = 1.0;
            boolean finished = false;
            try {
                reader.reset();
                value = 0.0;
                isNegative = false;
                boolean isFraction = false;
                while (!reader.isEof()) {
                    int c = reader.readChar();
                    if (c < '0' || c > '9') {
                        if (c == '.') {
                            isFraction = true;
                            continue;
                        } else if (c == '-') {
                            isNegative = true;
                            continue;
                        } else if (c == '+') {
                            isNegative = false;
                            continue;
                        } else {
                            // Steps back one so the byte that ended the number is left for the
                            // next read.
                            reader.seek(-1, 1);
                            break;
                        }
                    } else {
                        int digit = c - '0';
                        value = value * 10.0;
                        value = value + ((double) digit);
                        if (isFraction) {
                            divisor = divisor * 10.0;
                        }
                    }
                }
                // Set only when the loop ends through isEof or a terminating byte, not through the
                // exception.
                finished = true;
            } catch (EndOfStreamException e) {
            }
            // A number cut short by the end of the stream is kept only if it is non-zero
            if (!finished && value == 0.0) {
                return;
            }
            if (isNegative) {
                value = -value;
            }
            // For digits 125 read after "1." the divisor is 100, so the result is 1.25.
            double result = value / divisor;

            ((EmfPlusPathCodec) objs[0]).number = result;
        }
    }
}
