package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

public final class ReplacementFallbackBuffer extends CoderState {
    private String replacement;
    private int position;
    private boolean active;

    public ReplacementFallbackBuffer(EncoderFallback encoderFallback) {
        if (encoderFallback == null) {
            throw new ArgumentNullException("fallback");
        }
        this.replacement = encoderFallback.getReplacement();
        this.position = 0;
    }

    private boolean startFallback(int i) {
        if (!this.active || getMaxChars() == 0) {
            if (i < 0) {
                throw new ArgumentOutOfRangeException2("index");
            }
            this.active = true;
            this.position = 0;
            return this.replacement.length() > 0;
        }
        throw new ArgumentOutOfRangeException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
    }

    @Override
    public final int getMaxChars() {
        return this.active ? this.replacement.length() - this.position : 0;
    }

    @Override
    public final boolean accept(char c, int i) {
        return startFallback(i);
    }

    @Override
    public final char next() {
        return (this.active && this.position < this.replacement.length()) ? this.replacement.charAt(this.position++) : '\u0000';
    }

    @Override
    public final void drain() {
        this.active = false;
        this.position = 0;
    }
}
