/*
 * Declares no members of its own, so it behaves exactly as RefWrapper does.
 */
package app.forms.core.records;

public class EmptyRecord2 extends RefWrapper {
}
