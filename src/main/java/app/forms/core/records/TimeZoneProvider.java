/*
 * LabeledRecord subclass that declares no members beyond those it inherits.
 */
package app.forms.core.records;

public class TimeZoneProvider extends LabeledRecord {
}
