/*
 * Holds a four-slot table mapping indexes 1 to 3 to themselves, slot 0 left at 0, after first
 * calling MultiByteEncoder.Mode.values().
 */
package lib.text.encoding.port.runtime.system.codepages;

/**
 * Switch map for the constants of MultiByteEncoder.Mode.
 */
final class EnumSwitchMap {
	static final int switchMap[];

	static {
		MultiByteEncoder.Mode.values();
		switchMap = new int[4];
		try {
			switchMap[1] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			switchMap[2] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			switchMap[3] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
