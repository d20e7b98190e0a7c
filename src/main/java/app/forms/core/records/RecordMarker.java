/*
 * RefHolder subclass that declares no members of its own.
 */
package app.forms.core.records;

public class RecordMarker extends RefHolder {
}
