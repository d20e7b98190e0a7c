package app.forms.runtime.compat.system.text;

/**
 * Replacement buffer of a UnicodeText decoder fallback: each undecodable byte run is replaced by
 * the fallback's text. isCompleteAt starts a replacement, replacementChar hands out its chars one
 * by one ('\0' once used up), maxByteCount tells how many are left.
 */
public final class TextDecoder extends Codec {
    private final String text;
    private int position;
    private boolean active;

    public TextDecoder(UnicodeText fallback) {
        this.text = fallback.getText();
    }

    @Override
    public int maxByteCount() {
        // 0 before a replacement starts and after reset; with a two-char text and one char handed
        // out, 1.
        return active ? text.length() - position : 0;
    }

    @Override
    public boolean isCompleteAt(byte[] bytes, int index) {
        active = true;
        // Each call restarts from the first char, even when a replacement is still under way.
        position = 0;
        // An empty text has nothing to put in, so this gives false.
        return text.length() > 0;
    }

    @Override
    public char replacementChar() {
        if (!active || position >= text.length()) {
            return '\0';
        }
        return text.charAt(position++);
    }

    @Override
    public void reset() {
        active = false;
        position = 0;
    }
}
