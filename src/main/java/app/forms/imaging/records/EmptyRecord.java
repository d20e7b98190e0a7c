/*
 * Record type that adds no fields or methods to BaseRecord.
 */
package app.forms.imaging.records;

public final class EmptyRecord extends BaseRecord {
}
