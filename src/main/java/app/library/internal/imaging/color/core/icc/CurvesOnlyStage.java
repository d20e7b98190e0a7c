/*
 * Marks the stage as output side and rejects, with ProfileFormatException, any tag signature other
 * than 'mAB '.
 */
package app.library.internal.imaging.color.core.icc;

final class CurvesOnlyStage extends TagSetReader
{
	public CurvesOnlyStage()
	{
		inputSide = false;
	}
	
	@Override
	protected final void checkSignature()
	{
		if (signature != 1832993312 /* 'mAB ' */)
			throw new ProfileFormatException();
	}
}
