/*
 * Supplies a fixed list of fourteen int codes through IntArraySource; getCodes returns the same
 * array on every call.
 */
package app.forms.engine.impl.core.codes;

public class CodeTable implements IntArraySource {
	private int[] codes;
	{
		this.codes = new int[] { 256, 257, 259, 262, 258, 277, 338, 278, 320, 273, 279, 296, 282, 283, };
	}

	@Override
	public int[] getCodes() {
		return this.codes;
	}
}
