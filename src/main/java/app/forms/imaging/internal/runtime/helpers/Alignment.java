/*
 * Rounds offsets up to a multiple of four, and zero-pads a stream until its distance from a start
 * position is a multiple of four.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.imaging.core.PixelStreamWrapper;

public final class Alignment {
	public static int align(int offset) {
		int remainder = offset % 4;
		// For example, 13 leaves remainder 1 and becomes 16, while 12 is returned unchanged.
		return remainder != 0 ? offset + (4 - remainder) : offset;
	}

	public static void padTo(PixelStreamWrapper streamWrapper, long position) {
		if (((streamWrapper.getPosition() - position) % 4) != 0) {
			streamWrapper.writeBytes(new byte[(int)(4 - (streamWrapper.getPosition() - position) % 4)]);
		}
	}

}
