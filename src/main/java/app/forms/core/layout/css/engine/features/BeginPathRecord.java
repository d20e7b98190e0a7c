/*
 * AuthParams feature with two constructors, one taking an explicit formula and one that uses
 * AttributeKind.DEFAULT as the value.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class BeginPathRecord extends AuthParams {
	public BeginPathRecord(String id) { super(id, AttributeKind.DEFAULT); }
	public BeginPathRecord(String id, Code formula) { super(id, formula); }
}
