package app.lib.core.document.runtime.system.util;

public final class MemoryGuard {

    /**
     * reservedMemory is in megabytes; for example 64 shifts by 10 twice to 67,108,864 bytes before
     * minFree is added.
     */
    public static void reserveMemory(long minFree, int reservedMemory) {
        long reserveMemory = reservedMemory;
        reserveMemory = reserveMemory << 10 << 10;
        long lockedMemory = minFree + reserveMemory;
        // A zero or negative total means there is nothing to check.
        if (lockedMemory <= 0) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        // Available heap is the ungrown part plus what is free in the committed part.
        long freeMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        long maxMemory = freeMemory / 3;
        // This throws only when the need exceeds two thirds of the available heap; no memory is
        // actually reserved.
        if (lockedMemory > (maxMemory << 1)) {
            throw new OutOfMemoryError("Not enough memory! We need: " + lockedMemory);
        }
    }
}
