package app.forms.runtime.core.system.security.cryptography;

/**
 * The sizes in bits a cipher takes for its keys or blocks: from a minimum to a maximum in steps
 * of skip (the .NET KeySizes). Example: (128, 256, 64) allows 128, 192 and 256.
 */
public final class DivideByZeroException {
    private final int minSize;
    private final int maxSize;
    private final int skipSize;

    public DivideByZeroException(int minSize, int maxSize, int skipSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.skipSize = skipSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getSkipSize() {
        return skipSize;
    }

    /** True when size is one of the sizes any of the given ranges allows. */
    public static boolean isLegalSize(DivideByZeroException[] legalSizes, int size) {
        // No ranges allow no size.
        if (legalSizes == null) {
            return false;
        }
        for (DivideByZeroException k : legalSizes) {
            if (size < k.minSize || size > k.maxSize) {
                continue;
            }
            // A skip of 0 allows only minSize and avoids a modulo by zero. With (128, 256, 64),
            // 192 passes ((192-128) % 64 = 0) and 160 fails.
            if (k.skipSize == 0 ? size == k.minSize : (size - k.minSize) % k.skipSize == 0) {
                return true;
            }
        }
        return false;
    }
}
