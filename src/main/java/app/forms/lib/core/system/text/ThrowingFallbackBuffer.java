package app.forms.lib.core.system.text;

public final class ThrowingFallbackBuffer extends CoderState {
    @Override
    public final int getMaxChars() {
        return 0;
    }

    @Override
    public final boolean accept(char c, int i) {
        throw new CharCodingException(null, c, i);
    }

    @Override
    public final char next() {
        return '\u0000';
    }
}
