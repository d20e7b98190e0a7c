/*
 * Holds one token of a pixel stream: a literal ARGB value, a colour-cache index or a backward
 * copy. The kind field tells them apart, and one shared int holds the value whose meaning follows
 * kind. The mode-specific getters pass a kind check to Logger2.logIf.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.runtime.platform.core.diagnostics.Logger2;

public class PixOrCopy {

    /**
     * 0 marks a literal, 1 a cache index and 2 a copy; length stays 1 for the first two.
     */
    private final byte kind;
    private int argbOrDistance;
    private short length;

    /**
     * Only the low 32 bits of argb are kept.
     */
    PixOrCopy(long argb) {
        this.kind = 0;
        this.argbOrDistance = (int) argb;
        this.length = (short) 1;
    }

    PixOrCopy(int dist, short len) {
        this.kind = 2;
        this.argbOrDistance = dist;
        this.length = len;
    }

    PixOrCopy(int idx) {
        Logger2.logIf((((long) idx) & 4294967295L) >= 0, "Does not meet the condition idx >= 0");
        Logger2.logIf(((((long) idx) & 4294967295L) < 1024), "Does not meet the condition idx < (1 << Vp8LEncConst.MaxColorCacheBits)");
        this.kind = 1;
        this.argbOrDistance = idx;
        this.length = (short) 1;
    }

    final int getArgbOrDistance() {
        return this.argbOrDistance;
    }

    final short getLength() {
        return this.length;
    }

    /**
     * Changes only the stored value, not kind, so its meaning still follows the existing kind.
     */
    final void setArgbOrDistance(int value) {
        this.argbOrDistance = value;
    }

    final int getCacheIndex() {
        Logger2.logIf((this.kind & 255) == 1, "Does not meet the condition this.mode == (byte) PixOrCopyMode.CacheIdx");
        Logger2.logIf(((((long) this.argbOrDistance) & 4294967295L) < 1024), "Does not meet the condition this.ArgbOrDistance < (1U << Vp8LEncConst.MaxColorCacheBits)");
        return this.argbOrDistance;
    }

    /**
     * c picks a byte counting from the low end: 0 gives bits 0-7 and 3 gives the top byte.
     */
    final int getLiteralComponent(int c) {
        Logger2.logIf((this.kind & 255) == 0, "Does not meet the condition this.mode == (byte) PixOrCopyMode.Literal");
        return (this.argbOrDistance >>> (c << 3)) & 255;
    }

    final boolean isCopy() {
        return (this.kind & 255) == 2;
    }

    final boolean isLiteral() {
        return (this.kind & 255) == 0;
    }

    final boolean isCacheIndex() {
        return (this.kind & 255) == 1;
    }

    final int getCopyDistance() {
        Logger2.logIf((this.kind & 255) == 2, "Does not meet the condition this.mode == (byte) PixOrCopyMode.Copy");
        return this.argbOrDistance;
    }
}
