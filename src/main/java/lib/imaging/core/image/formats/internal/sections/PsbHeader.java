/*
 * Variant of PsdHeader that reports version 2 and allows dimensions up to 300000. readHeader
 * creates it when the version field is 2, and copy keeps the subtype.
 */
package lib.imaging.core.image.formats.internal.sections;

public final class PsbHeader extends PsdHeader
{
    public PsbHeader()
    {
    }

    public PsbHeader(PsbHeader copy)
    {
        super(copy);
    }

    @Override
    public final short getVersion()
	{
		return 2;
	}

	@Override
	public final int getMaxDimension()
	{
		return 300000;
	}

    @Override
    public final PsdHeader copy()
    {
        return new PsbHeader(this);
    }


}
