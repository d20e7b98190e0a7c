/*
 * Empty concrete subclass of BaseRecord that adds no fields or behavior.
 */
package app.forms.core.records;

public class BareRecord extends BaseRecord {
}
