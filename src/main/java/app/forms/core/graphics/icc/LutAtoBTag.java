/*
 * Parses the same stage layout as its parent but accepts only the 'mAB ' signature, and sets
 * useInput to false.
 */
package app.forms.core.graphics.icc;

final class LutAtoBTag extends LutBtoATag
{
	public LutAtoBTag()
	{
		this.useInput= false;
	}
	
	@Override
	protected final void checkTagSignature()
	{
		if (this.signature != 0x6D414220) // 'mAB '
			throw new TagSignatureException();
	}
}
