/*
 * Groups image strips into lines keyed by strip code, each line held as a LineBox. addSegment
 * creates a line on first use, shifts follow-on strips past the previous one, grows the line's
 * slack, width and run end to their maxima, and sums leading offsets. computeLeadingOffset derives
 * a negative bold adjustment from a line's first strip.
 */
package app.forms.core.drawing.internal.impl.layout;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.psd.internal.engine.core.text.ImageStrip;
import app.imaging.psd.internal.engine.core.text.LineBox;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class LineMap {

    private final ObjectMap<Integer, LineBox> lineMap = new ObjectMap<>();
    /**
     * Passed to every LineBox this map creates.
     */
    private int lineLimit;

    public LineMap(int lineLimit) {
        this.lineLimit = lineLimit;
    }

    public final LineBox getLine(int lineCode) {
        return lineMap.get(lineCode);
    }

    public final int lineCount() {
        return lineMap.size();
    }

    /**
     * Gives zero unless the code has a line whose first strip is bold; italic counts only
     * alongside bold (factor 1.365 instead of 1.3). For example, 20 rows, a four-character name
     * and bold give 5 × 0.3 = 1.5 before conversion, which is then negated.
     */
    public final int computeLeadingOffset(ImageStrip runStrip) {
        int leading = 0;
        if (lineMap.containsKey(runStrip.getCode())) {
            ImageStrip first = lineMap.get(runStrip.getCode()).getItems().get(0);
            float widthFactor = 1;
            if (first.getDimensions().isBold()) {
                widthFactor = 1.3f;
                if (first.getDimensions().isItalic()) {
                    widthFactor = 1.3649999f;
                }
            }

            if (widthFactor > 1f) {
                leading -= Conversions.floatToInt(
                        ((float) first.getRowCount() / (float) first.getName().length())
                        * (widthFactor - 1));
            }
        }
        return leading;
    }

    public final void removeLine(int lineCode) {
        lineMap.remove(lineCode);
    }

    public final void addSegment(ImageStrip runStrip, boolean spaceStrip) {
        int code = runStrip.getCode();
        // a line counts as new until it holds at least one segment
        boolean newLine = !(lineMap.containsKey(code) && lineMap.get(code).getItems().size() > 0);
        if (!lineMap.containsKey(code)) {
            lineMap.put(code, new LineBox(
                    code, runStrip.getStride(), lineLimit));
        } else {
            // A non-space strip joining a line that already holds segments is shifted right by the
            // previous strip's pixel scale, in both offset and scale.
            if (!spaceStrip && !newLine) {
                ResizableList<ImageStrip> in = lineMap.get(code).getItems();
                ImageStrip lastp = in.get(in.size() - 1);
                runStrip.setOffsetX(runStrip.getOffsetX() + lastp.getPixelScale());
                runStrip.setScale(runStrip.getScale() + lastp.getPixelScale());
            }
        }

        int width = runStrip.getLineIndex();
        int lineWidth = runStrip.getColumnIndex();

        // Clamps the strip's line index to its column index, so values of 40 and 30 both end up at
        // 30.
        if (lineWidth < width) {
            runStrip.setLineIndex(lineWidth);
            width = lineWidth;
        }

        int tempWidth = runStrip.resolveLength();
        // On a new line the stored slack is replaced even if it is smaller; otherwise it only
        // grows.
        if (newLine || lineMap.get(code).getSlack() < tempWidth) {
            lineMap.get(code).setSlack(tempWidth);
        }

        boolean voidString = StringUtils2.isNullOrEmpty(
                StringUtils2.trimWhitespace(runStrip.getName()));

        // blank segments only widen the line when they are space strips
        if (!voidString || spaceStrip) {
            if (newLine || lineMap.get(code).getWidth() < width) {
                lineMap.get(code).setWidth(width);
            }

            if (newLine || lineMap.get(code).getRunEnd() < lineWidth) {
                lineMap.get(code).setRunEnd(lineWidth);
            }
        }

        lineMap.get(code).setLeadingOffset(
                lineMap.get(code).getLeadingOffset()
                + (int) (runStrip.getGain() + runStrip.getOffsetX()));
        // Appended last, so the newLine test above still saw the line as it was before this strip.
        lineMap.get(code).getItems().add(runStrip);
    }
}
