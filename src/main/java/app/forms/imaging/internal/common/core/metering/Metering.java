/*
 * Meters library use as event counts and as data volume in megabytes, sending both to the
 * UsageCounter singleton and summing them locally. Class initialization creates four listener
 * adapters and registers them in static lists on Image2 and EncodingStream; those lists call back
 * into reportUsage and updateMeter. Both recording paths act only when LicenseManager reports
 * status 1, and both throw ImagingException when no UsageCounter exists.
 */
package app.forms.imaging.internal.common.core.metering;

import app.forms.imaging.core.NamedItemList;
import app.forms.lib.metered.licensing.core.purchase.LicenseManager;
import app.forms.lib.metered.licensing.core.purchase.UsageCounter;
import imaging.sdk.core.framework.internal.shared.processing.IntStepper;
import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import imaging.sdk.core.framework.internal.shared.processing.LongBlockProcessor;
import imaging.sdk.core.framework.internal.shared.processing.LongSink;
import imaging.sdk.core.framework.internal.shared.processing.NameHolder;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.Image2;

import java.math.BigDecimal;

public class Metering {
    /**
     * Because it is public, outside code can hold the same monitor that updateMeter and
     * registerListeners synchronize on.
     */
    public static final Object meterLock = new Object();
    private static final Object stateLock = new Object();
    private static BigDecimal totalBytes;
    private static BigDecimal totalCount;
    private static boolean initialized;
    private static LongArrayProcessor sampleListener;
    private static LongBlockProcessor counterListener;
    private static IntStepper eventListener;
    private static LongSink tickListener;

    static {
        totalCount = BigDecimal.ZERO;
        totalBytes = BigDecimal.ZERO;
        sampleListener = new MeterSampleListener();
        counterListener = new MeterCounterListener();
        eventListener = new MeterEventListener();
        tickListener = new MeterTickListener();
        // This runs after the four listeners are created, so the lists receive the instances
        // rather than null.
        registerListeners();

        NameHolder.primaryName = "Aspose.Imaging for Java";
        NameHolder.secondaryName = VersionInfo.VERSION;
    }

    static void reportUsage(int count) {
        // usage is only recorded in mode 1
        if (getMode() == 1) {
            synchronized (stateLock) {
                if (UsageCounter.getInstance() == null) {
                    // Throwing before the add leaves totalCount unchanged.
                    throw new ImagingException("Metered service is not ready for use");
                }
                UsageCounter.getInstance().recordCount((long) count);
                totalCount = totalCount.add(BigDecimal.valueOf(count));

            }
        }
    }

    public static double bytesToMegabytes(long bytes) {
        // Divides by 2^20; for example, 3,145,728 bytes gives 3.0.
        return (double) bytes / 1_048_576.0;
    }

    public static int getMode() {
        return LicenseManager.getStatusCode();
    }

    // Records the growth since lastPosition[0] in megabytes and advances lastPosition[0].
    static void updateMeter(long[] lastPosition, long position) {
        if (getMode() == 1) {
            synchronized (meterLock) {
                // Only forward movement is metered: a repeated or smaller position records nothing
                // and leaves lastPosition as it is.
                if (position > lastPosition[0]) {
                    // Example: with lastPosition[0] = 1,048,576 and position = 3,145,728, 2.0 MB
                    // is recorded and lastPosition[0] becomes 3,145,728.
                    double megabytes = Metering.bytesToMegabytes(position - lastPosition[0]);
                    if (UsageCounter.getInstance() == null) {
                        throw new ImagingException("Metered service is not ready for use");
                    }
                    BigDecimal deltaMb = BigDecimal.valueOf(megabytes);
                    UsageCounter.getInstance().recordAmount(deltaMb);
                    totalBytes = totalBytes.add(deltaMb);
                    // The cell is advanced last, so if the check above throws, the same growth is
                    // still counted on a later call.
                    lastPosition[0] = position;
                }
            }
        }
    }

    public static void registerListeners() {
        synchronized (meterLock) {
            // Only the first call does anything, and the static initializer always makes that
            // first call.
            if (!initialized) {
                NamedItemList<LongArrayProcessor> sampleListeners = Image2.loaderFactories;
                // Removing each listener before adding it keeps a list from holding the same
                // listener twice.
                sampleListeners.remove(sampleListener);
                NamedItemList<LongSink> tickListeners = Image2.creatorFactories;
                tickListeners.remove(tickListener);
                NamedItemList<LongBlockProcessor> counterListeners = EncodingStream.pointPool;
                counterListeners.remove(counterListener);
                NamedItemList<IntStepper> eventListeners = EncodingStream.trackerPool;
                eventListeners.remove(eventListener);
                sampleListeners.add(sampleListener);
                tickListeners.add(tickListener);
                counterListeners.add(counterListener);
                eventListeners.add(eventListener);
                initialized = true;
            }
        }
    }

}
