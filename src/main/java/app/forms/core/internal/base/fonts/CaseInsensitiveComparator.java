/*
 * Orders strings while ignoring letter case, and serves as FontConfigImpl's case-insensitive
 * comparator through one shared instance. It compares character by character, folding ASCII
 * letters directly and sending other characters through CharMapper.
 */
package app.forms.core.internal.base.fonts;

import java.util.Comparator;

/**
 * Compares two strings in two objects in a case-insensitive way.
 */
public class CaseInsensitiveComparator implements Comparator {
	public static final Comparator CASE_INSENSITIVE = new CaseInsensitiveComparator();

	private CaseInsensitiveComparator() {
	}

	/**
	 * Compares two strings in a case-insensitive manner.
	 */
	@Override
	public final int compare(Object x, Object y) {
		// The same reference, including two nulls, is equal; a lone null sorts first.
		if (x == y) {
			return 0;
		} else if (x == null) {
			return -1;
		} else if (y == null) {
			return 1;
		} else {
			String a = (String) x;
			String b = (String) y;
			int m = a.length();
			int n = b.length();

			int i = 0, j = 0;
			while (i < m && j < n) {
				int aCh = a.charAt(i++);
				int bCh = b.charAt(j++);

				// When both characters are ASCII, flipping bit 0x20 maps 'a' to 'z' onto
				// uppercase, so 'a' (0x61) becomes 'A' (0x41).
				if ((aCh | bCh) <= 0x7F) {
					// ASCII.
					if (aCh >= 'a' && aCh <= 'z') {
						aCh ^= 0x20;
					}
					if (bCh >= 'a' && bCh <= 'z') {
						bCh ^= 0x20;
					}
					if (aCh != bCh) {
						return aCh - bCh;
					}
				} else if (aCh != bCh) {
					char aCu = CharMapper.toUpperCase((char) aCh);
					char bCu = CharMapper.toUpperCase((char) bCh);
					if (aCu != bCu) {
						aCu = CharMapper.toLowerCase(aCu);
						bCu = CharMapper.toLowerCase(bCu);
						if (aCu != bCu) {
							return aCu - bCu;
						}
					}
				}
			}
			// When one string is a prefix of the other, the shorter sorts first, e.g. "Arial"
			// against "arial bold" gives 5 - 10 = -5.
			return m - n;
		}
	}
}
