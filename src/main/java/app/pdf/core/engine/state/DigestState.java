/*
 * Mutable holder for four flags, four words, a four-entry buffer and five counters, all starting
 * at false or zero.
 */
package app.pdf.core.engine.state;

final class DigestState {

    public boolean[] flags = {false, false, false, false};
    public int[] words = {0, 0, 0, 0};
    public int[] buffer = {0, 0, 0, 0};

    public int count = 0;
    public int wordIndex = 0;
    public int length = 0;
    public int offset = 0;
    public int bitsLeft = 0;

    public DigestState() {
    }
}
