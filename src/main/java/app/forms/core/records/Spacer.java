/*
 * Declares no members, so it behaves exactly as BaseRecord does.
 */
package app.forms.core.records;

public class Spacer extends BaseRecord {
}
