/*
 * RefHolder subclass adding no fields or methods beyond inherited ones.
 */
package app.forms.core.records;

public class RecordNode extends RefHolder {
}
