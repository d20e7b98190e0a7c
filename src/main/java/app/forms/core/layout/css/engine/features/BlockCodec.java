/*
 * AuthParams feature that is built either from an explicit formula or from AttributeKind.DEFAULT.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class BlockCodec extends AuthParams {
	public BlockCodec(String id) { super(id, AttributeKind.DEFAULT); }
	public BlockCodec(String id, Code formula) { super(id, formula); }
}
