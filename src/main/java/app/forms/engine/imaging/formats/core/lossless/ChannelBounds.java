/*
 * Keeps running minimum and maximum values for three channels across the SymbolStats passed to
 * include. Each include widens the bounds independently per channel.
 */
package app.forms.engine.imaging.formats.core.lossless;

final class ChannelBounds
{
	/**
	 * Maxima start at 0, so all-negative input leaves them at 0. Minima start at Double.MAX_VALUE
	 * and stay there until include is first called.
	 */
	private double maxChannel1 = 0;
	private double minChannel1 = Double.MAX_VALUE;

	private double maxChannel2 = 0;
	private double minChannel2 = Double.MAX_VALUE;

	private double maxChannel3 = 0;
	private double minChannel3 = Double.MAX_VALUE;

	final double getMinChannel1()
	{
		return minChannel1;
	}
	final double getMaxChannel1()
	{
		return maxChannel1;
	}
	final void include(SymbolStats debz)
	{
		if(this.maxChannel1 < debz.getChannel1())
			this.maxChannel1 = debz.getChannel1();
		if(this.minChannel1 > debz.getChannel1())
			this.minChannel1 = debz.getChannel1();

		if(this.maxChannel2 < debz.getChannel2())
			this.maxChannel2 = debz.getChannel2();
		if(this.minChannel2 > debz.getChannel2())
			this.minChannel2 = debz.getChannel2();

		if(this.maxChannel3 < debz.getChannel3())
			this.maxChannel3 = debz.getChannel3();
		if(this.minChannel3 > debz.getChannel3())
			this.minChannel3 = debz.getChannel3();
	}
	final double getMinChannel2()
	{
		return minChannel2;
	}
	final double getMaxChannel2()
	{
		return maxChannel2;
	}
	final double getMinChannel3()
	{
		return minChannel3;
	}
	final double getMaxChannel3()
	{
		return maxChannel3;
	}
}
