/*
 * Supplies the palette variant of ThumbnailReader: it creates an Int24ArrayValue resource and
 * turns three colour planes into packed ARGB ints.
 */
package app.forms.imaging.formats.psd.readers;

public class PaletteFactory extends ThumbnailReader
{
	@Override
	protected final app.forms.core.imaging.resources.ThumbnailImage createResource()
	{
		return new app.forms.core.imaging.resources.Int24ArrayValue();
	}

	@Override
	public int getResourceId()
	{
		return 1033;
	}

	@Override
	protected final int[] readPixels(byte[] data, int length)
	{
		// The sum is computed in long, so 28 + 3 * length cannot overflow; length 256 needs at
		// least 796 bytes.
		if (length < 0 || data.length < 28L + 3L * length)
		{
			throw new app.forms.core.exceptions.ResolveException("The palette resource data is corrupted.", createResource());
		}

		int[] colors = new int[length];

		// red, green and blue planes of length entries each start at byte 28
		for (int i = 0; i < length; i++)
		{
			int r = 0xff & (256 + data[28 + i]);
			int g = 0xff & (256 + data[28 + i + length]);
			int b = 0xff & (256 + data[28 + i + (length << 1)]);
			// Alpha is fixed at 255 and red sits in the lowest byte, so red 0x10, green 0x20 and
			// blue 0x30 pack to 0xFF302010.
			colors[i] = (0xff << 24) | (b << 16) | (g << 8) | r;
		}

		return colors;
	}

}
