package app.forms.document.text.fonts.opentype;

import java.util.Comparator;

final class RankComparator implements Comparator<Object> {

    RankComparator(FontFamily family) {}

    // Swaps the two low bits when exactly one of them is set.
    private static Integer normalize(Integer rank) {
        if (rank == 0) {
            rank = 0;
        } else if ((rank & 3) == 3) {
            // both bits set: unchanged
        } else if ((rank & 2) == 2) {
            rank = rank & -3 | 1;
        } else if ((rank & 1) == 1) {
            rank = rank & -2 | 2;
        }

        return rank;
    }

    /**
     * Arguments are swapped, so higher normalized ranks sort first; non-Integer values throw
     * ClassCastException.
     */
    @Override
    public final int compare(Object rankA, Object rankB) {
        return normalize((Integer) rankB).compareTo(normalize((Integer) rankA));
    }

} //-- END RankComparator implements Comparator
