package app.forms.core.internal.base.fonts;

/**
 * Maps characters to and from the private use range starting at U+F000.
 */
public class PuaCharCodec {
	/**
	 * Shifts the character code into the range starting at U+F000.
	 */
	public static char toPrivateUse(char originalCode) {
		// No range check is done: inputs above 0x0FFF wrap past U+FFFF when cast to char.
		return (char) (0xF000 + originalCode);
	}

	/**
	 * Shifts a character in the range U+F020 to U+F0FF back by 0xF000;
	 * other characters are returned unchanged.
	 */
	public static char fromPrivateUse(char puaCharCode) {
		// The reverse shift applies only to U+F020 to U+F0FF, so toPrivateUse of a code below 0x20
		// does not round-trip.
		return isPrivateUse(puaCharCode) ? (char) (puaCharCode - 0xF000) : puaCharCode;
	}

	/**
	 * Checks if current character code is in the range U+F020 to U+F0FF.
	 */
	public static boolean isPrivateUse(char charCode) {
		return charCode >= 0xF020 && charCode <= 0xF0FF;
	}
}
