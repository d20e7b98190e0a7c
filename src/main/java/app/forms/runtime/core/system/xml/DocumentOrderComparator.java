/*
 * Orders ItemIterable arguments by comparing the positions of their current items.
 */
package app.forms.runtime.core.system.xml;

import java.util.Comparator;

final class DocumentOrderComparator implements Comparator {
	public static DocumentOrderComparator INSTANCE = new DocumentOrderComparator();

	private DocumentOrderComparator() {
		// singleton
	}

	@Override
	public final int compare(Object first, Object second) {
		ItemIterable left = first instanceof ItemIterable ? (ItemIterable)first : null;
		ItemIterable right = second instanceof ItemIterable ? (ItemIterable)second : null;

		// Checked first, so two non-ItemIterable arguments give -1.
		if (left == null) return -1;
		if (right == null) return 1;

		// A comparePosition result of 1 maps to -1, 2 maps to 0, and anything else maps to 1.
		switch (left.getCurrent().comparePosition(right.getCurrent())) {
		case 1: return -1;
		case 2: return 0;
		default: return 1;
		}
	}
}
