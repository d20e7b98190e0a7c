/*
 * Declares no members, so it behaves exactly as RefHolder does.
 */
package app.forms.core.records;

public class NullRecord extends RefHolder {
}
