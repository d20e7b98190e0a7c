package app.forms.fonts.core;

import java.io.InputStream;

/**
 * Font loaded from an in-memory array. The array is shared, not copied, by streams and duplicates.
 */
public class ByteArraySource extends AbstractFont {

	/// <summary>
	/// Initializes new instance of <see cref="ByteArraySource"/>
	/// </summary>
	/// <param name="bytes">The array of font file bytes.</param>
	public ByteArraySource(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	protected app.forms.core.internal.platform.system.io.AbstractStream getFontStream() {
		return new app.forms.core.internal.platform.system.io.ByteBuffer2(bytes);
	}
	
	@Override
	public Object copy() {
		// The duplicate reuses the same array, so changes to it are visible in both.
		return new ByteArraySource(bytes);
	}
	
	@Override
	public InputStream openStream() {
		return app.forms.core.internal.platform.system.io.AbstractStream.toInputStream(getFontStream());
	}
	
	private byte[] bytes;

}
