/*
 * Describes a chart element whose state rectangle starts at its position and is either an
 * explicitly set size or one measured from the series names with the current font. Visitors reach
 * it only while it is visible.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.graphics.nodes.Size;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.collections.ResizableList;

@ClassMarker
public class ChartView extends BaseElement {
    /**
     * Shared by every instance until setFont replaces it on one view.
     */
    private static final FontMetrics2 defaultFont = BlockCodec.getInstance().deriveFontDefault("Times New Roman", 12.0F, 0);
    private FontMetrics2 font;
    /**
     * Explicit size; while it is empty, createState measures the series names instead.
     */
    private FloatSize calculator;
    private ResizableList<String> seriesNames;
    private int selected;

    public ChartView() {
        this.font = defaultFont;
        this.calculator = FloatSize.EMPTY.copy();
    }

    @Override
    public void accept(VisitorAdapter v) {
        if (this.isVisible()) {
            v.visitChart(this);
        }

    }

    public void setSeriesNames(ResizableList<String> names) {
        this.seriesNames = names;
    }

    public void applyCalculator(FloatSize calculator) {
        calculator.copyTo(this.calculator);
    }

    public void setSelected(int value) {
        this.selected = value;
    }

    public void setFont(FontMetrics2 font) {
        this.font = font;
    }

    public FloatSize getCalculator() {
        return this.calculator;
    }

    @Override
    public FloatRectangle createState() {
        if (!this.calculator.isEmpty()) {
            return new FloatRectangle(this.getPosition(), this.calculator);
        } else {
            // Size to the widest and tallest series name, never below the font size.
            float width = this.font.getSize();
            float height = this.font.getSize();
            int i = 0;

            for(int count = this.seriesNames.size(); i < count; ++i) {
                String name = (String)this.seriesNames.getAt(i);
                FloatSize textSize = this.font.createLayout(name);
                if (textSize.getWidth() > width) {
                    width = textSize.getWidth();
                }

                if (textSize.getHeight() > height) {
                    height = textSize.getHeight();
                }
            }

            // With font size 12 and names measuring 30 by 14 and 8 by 10, the result is 33.5 wide
            // (30 plus 3.5 of padding) and 14 high.
            return new FloatRectangle(this.getPosition(), new FloatSize(width + 3.5F, height));
        }
    }

    public int getSelected() {
        return this.selected;
    }

    public ResizableList<String> getSeriesNames() {
        return this.seriesNames;
    }

    public FontMetrics2 getFont() {
        return this.font;
    }
}
