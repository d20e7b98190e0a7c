/*
 * Turns raw record values into drawing types: packed ints into Color2, a transform into an
 * AffineMatrix, a format record into a StringFormat, a text record into a FontSpec and an
 * attributes record into a RenderContext. BrushConverter relies on toEnumMode, toEnumModes and
 * toBrushRecord. All methods are static and stateless.
 */
package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.graphics.vector.format.records.AttributesRecord;
import app.forms.graphics.vector.format.records.Particle;
import app.forms.graphics.vector.format.records.PointRecord;
import app.forms.graphics.vector.format.records.TextRecord;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.runtime.system.core.drawing.AffineTransform2;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.IntPair;
import app.forms.core.internal.port.system.geometry.StringFormat;

/**
 * Format helpers for EMF.
 */
public class EmfPlusUtils
{
    public static FontSpec createFontData(TextRecord drawStringRecord, boolean isImmutable)
    {
        // Passes the text, line spacing, alignment and font size through unchanged, with a fixed
        // byte value of 1 and the caller's flag.
        return new FontSpec(drawStringRecord.getText(), drawStringRecord.getLineSpacing(), drawStringRecord.getAlignment(), drawStringRecord.getFontSize(), (byte) 1, isImmutable);
    }

    /**
     * Builds a string format from the record.
     *
     * @param path The record.
     */
    public static StringFormat convertPath(Particle path)
    {

        StringFormat format = StringFormat.createGenericTypographic();

        // Seven properties of a fresh generic typographic format are compared with the record. The
        // script id is compared against the record's digit language.
        boolean genericFormat = format.getFormatFlags() == path.getFlags()
                && format.getTrimming() == path.getTrimming()
                && format.getDigitSubstitution() == path.getDigitSubstitution()
                && format.getLanguageId() == path.getLanguage()
                && format.getScriptId() == path.getDigitLanguage()
                && format.getHotkeyPrefix() == path.getHotkeyPrefix()
                && format.getAlignment() == path.getAlignment();

        // start from the generic format only when the record matches it
        StringFormat res = genericFormat ? StringFormat.createGenericTypographic() : new StringFormat();

        // The setters below overwrite language, hotkey prefix, digit substitution, trimming, flags
        // and alignment whatever base was chosen. The base therefore only decides the properties
        // this method never sets.
        res.setLanguage(path.getLanguage(), path.getDigitLanguage());
        // Tab stops are set only when weights exist; otherwise the base format's tab stops remain.
        if (path.getData().getWeights() != null) {
            res.setTabStops(path.getFirstTabOffset(), path.getData().getWeights());
        }

        res.setHotkeyPrefix(path.getHotkeyPrefix());
        res.setDigitSubstitution(path.getDigitSubstitution());

        PointRecord[] points = path.getData().getPoints();
        IntPair[] rngs;
        // A null point array gives an empty range array, so setRanges never receives null. Each
        // point maps X and Y into one IntPair, for example (3, 5) becomes IntPair(3, 5).
        if (points == null) {
            rngs = new IntPair[0];
        }
        else {
            rngs = new IntPair[points.length];
            for (int i = 0; i < points.length; i++) {
                rngs[i] = new IntPair(points[i].getPointX(), points[i].getPointY());
            }
        }

        res.setRanges(rngs);
        res.setTrimming(path.getTrimming());
        res.setFormatFlags(path.getFlags());
        res.setAlignment(path.getAlignment());
        return res;
    }

    public static Color2 toEnumMode(int mode)
    {
        return Color2.fromPacked(mode);
    }

    public static RenderContext toRenderContext(AttributesRecord backgroundRecord)
    {
        RenderContext bc = new RenderContext();
        // The boolean passed to reset is true only when the mode equals 4.
        bc.reset(backgroundRecord.getMode(), Color2.fromPacked(backgroundRecord.getColor()), backgroundRecord.getMode() == 4);
        return bc;
    }

    public static AffineMatrix toBrushRecord(AffineTransform2 transform)
    {
        // The arguments go in the order scaleX, shearY, shearX, scaleY, translateX, translateY,
        // which must match the AffineMatrix constructor.
        return new AffineMatrix(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
    }


    public static Color2[] toEnumModes(int[] modes)
    {
        // The output has the same length and order as the input; an empty array gives an empty
        // array.
        Color2[] colors = new Color2[modes.length];
        for (int i = 0; i < modes.length; i++) {
            colors[i] = toEnumMode(modes[i]);
        }
        return colors;
    }
}
