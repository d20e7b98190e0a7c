/*
 * Bit helpers on int flags: getHighByte returns bits 8–15 (0x1234 gives 0x12), and hasHighFlag
 * tests bit 16.
 */
package app.forms.imaging.metafiles.emfplus.consts;

public class EmfPlusFlags {
	
	public static int getHighByte(int flags) {
		return (flags >> Byte.SIZE) & 0xFF;
	}
	
	public static boolean hasHighFlag(int flags) {
		return (flags & 0x10000) > 0;
	}
}
