/*
 * Defines a final EmptyBox subclass whose only override makes getRemaining return the constant 66.
 */
package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;

/**
 * It does not override process, so processing is inherited from EmptyBox.
 */
public final class FlagOp extends EmptyBox
{
	
	/* (non-Javadoc)
	 * @see app.forms.lib.imaging.internal.core.records.EmptyBox#getRemaining()
	*/
	@Override
	public final int getRemaining()
	{
		return 66;
	}
}
