package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ValueHolder;
/**
 * Callback applied to each table; isLast is a holder for whether this is the final table visited.
 */
interface TableVisitor
{
	void accept(Object table, ValueHolder isLast);
}
