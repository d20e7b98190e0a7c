package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Per-component tables of one raw frame, held by FrameHeader (created eagerly there); no decoder
 * reads or fills them yet.
 */
public class ComponentTables {
}
