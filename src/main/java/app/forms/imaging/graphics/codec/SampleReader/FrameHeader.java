package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Per-frame header values; tables, sequence and marker are created eagerly so their getters never
 * return null.
 */
public class FrameHeader {
    private ComponentTables tables = new ComponentTables();
    private TextStyle sequence = new TextStyle();

    private String name;

    /**
     * Only setters exist for precision, height, width, gain and the scales, so nothing in this
     * class reads them back.
     */
    private int precision;
    private float height;
    private float width;

    private float gain;
    private float xScale;
    private float yScale;
    /**
     * Name and label stay null until their setters are called.
     */
    private String label;

    private CodecMarker marker = new CodecMarker();
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param precision the precision to set
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * @return the sequence
     */
    public TextStyle getSequence() {
        return sequence;
    }

    /**
     * @return the tables
     */
    public ComponentTables getTables() {
        return tables;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * @param gain the gain to set
     */
    public void setGain(float gain) {
        this.gain = gain;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param xScale the xScale to set
     */
    public void setXScale(float xScale) {
        this.xScale = xScale;
    }

    /**
     * @param yScale the yScale to set
     */
    public void setYScale(float yScale) {
        this.yScale = yScale;
    }
}
