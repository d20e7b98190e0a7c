/*
 * Adds nothing to CodeTable, so it returns the identical fixed code list.
 */
package app.forms.engine.impl.core.codes;

public class DefaultCodeTable extends CodeTable {
}
