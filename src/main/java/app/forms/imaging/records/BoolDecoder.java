package app.forms.imaging.records;

/**
 * Base of the records that only carry value fields of their own (dimensions, frame header, tag
 * index, block writer and the gauges); it adds nothing to BaseRecord.
 */
public abstract class BoolDecoder extends BaseRecord {
}
