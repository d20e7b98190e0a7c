/*
 * Hooks the main looper's message logging to time each message dispatch and to run runnables at
 * offsets from its start. The shared printer spots the looper's begin and end log lines, forwards
 * them to registered printers and to the printer that was set before, and posts messages to a
 * handler on a background thread. Runnables are grouped by delay in a SparseArray, whose keys stay
 * sorted. On each start the handler walks the groups in key order, scheduling one message per
 * group at dispatchStart plus its key. The finish message cancels pending groups and runs those
 * posted at Integer.MAX_VALUE.
 */
package crash.context.thread;

import com.monitor.sdk.core.util.Logger2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Printer;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LooperMonitor implements Handler.Callback {

    private static LooperMonitor instance;
    private Handler handler;

    /**
     * Index into delayedRunnables of the next group for the current dispatch; reset to 0 by every
     * start message.
     */
    private int currentIndex = 0;
    /**
     * Maps a delay in milliseconds to the runnables due at that offset; sorted keys make groups
     * run in ascending delay.
     */
    private final SparseArray<List<Runnable>> delayedRunnables =
            new SparseArray<>();
    private final List<Printer> startPrinters = new LinkedList<>();
    private final List<Printer> finishPrinters = new LinkedList<>();
    /**
     * Printer that was set on the main looper before install; it is chained so its output still
     * appears.
     */
    private static Printer originalPrinter;
    private boolean installed = false;
    private boolean started;
    /**
     * Uptime of the last begin line; each scheduled group fires at this plus its key.
     */
    private long dispatchStart;
    private long dispatchEnd;

    private LooperMonitor() {
        HandlerThread thread = DefaultThreadHolder.getThread();
        // The handler runs on the holder's background thread, so posted runnables never run on the
        // main thread.
        handler = new Handler(thread.getLooper(), this);
        install();
    }

    public static LooperMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null){
                    instance = new LooperMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the main thread for every logged line. Only the begin and end prefixes trigger work,
     * and the originalPrinter != this check keeps it from calling itself.
     */
    private static final Printer printer =
            new Printer() {
                @Override
                public void println(String x) {
                    if (x == null) {
                        return;
                    }
                    if (x.startsWith(">>>>> Dispatching")) {
                        getInstance().onDispatchStart(x);
                    } else if (x.startsWith("<<<<< Finished")) {
                        getInstance().onDispatchEnd(x);
                    }
                    if (originalPrinter != null && originalPrinter != this) {
                        originalPrinter.println(x);
                    }
                }
            };

    /**
     * Reads the main looper's private mLogging field by reflection to find the current printer;
     * any failure is logged and yields null, so nothing is chained.
     */
    private Printer getLoggingPrinter(){
        Field field = null;
        try{
            Class<?> aClass = Class.forName("android.os.Looper");
            field = aClass.getDeclaredField("mLogging");
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception exception) {
            Logger2.logError(exception);
            return null;
        }
    }

    /**
     * A printer that throws stops the rest of the list for that line.
     */
    private synchronized void dispatchToPrinters(
            List<? extends Printer> printers, String log){
        if (printers == null || printers.isEmpty()) {
            return;
        }
        try {
            for (Printer printer : printers) {
                printer.println(log);
            }
        } catch (Exception ex) {
           Logger2.logWarning(ex);
        }
    }

    /**
     * Copying under the lock lets the runnables run outside it while other threads keep adding to
     * the lists.
     */
    private static List<Runnable> copyOf(List<Runnable> runnables) {
        return runnables == null ? null : new ArrayList<>(runnables);
    }

    /**
     * An exception from one runnable skips the rest of that group.
     */
    private static void runAll(List<? extends Runnable> runnables){
        if (runnables == null || runnables.isEmpty()) {
            return;
        }
        try {
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        } catch (Exception ex) {
            Logger2.logWarning(ex);
        }
    }

    /**
     * Runs once per instance. A looper already logging through this printer is not chained, which
     * would make it forward to itself.
     */
    public void install() {
        if (installed) {
            return;
        }
        installed = true;
        originalPrinter = getLoggingPrinter();
        if (originalPrinter == printer) {
            originalPrinter = null;
        }
        Looper.getMainLooper().setMessageLogging(printer);
        return;
    }

    void onDispatchEnd(String x) {
        dispatchEnd = SystemClock.uptimeMillis();
        try {
            // Removing pending group messages before queueing message 1 stops any further timed
            // groups of this dispatch.
            handler.removeMessages(2);
            dispatchToPrinters(finishPrinters, x);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Adds the runnable count times, at delayMillis, delayMillis+gap and so on; e.g. delay 100,
     * count 3, gap 50 fills keys 100, 150 and 200. Keys are the delay cast to int, and a negative
     * start adds nothing.
     */
    public void postRepeated(
            long delayMillis, Runnable runnable, int count, long gap){
        if (delayMillis < 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            int idx = (int) delayMillis;
            synchronized (delayedRunnables) {
                List<Runnable> runnables = delayedRunnables.get(idx);
                if (runnables == null) {
                    runnables = new LinkedList<>();
                    delayedRunnables.put(idx, runnables);
                }
                // The list is a LinkedList filled under the lock; the handler thread runs copies
                // of it.
                runnables.add(runnable);
            }
            // Nothing in this class removes entries, so a posted runnable runs again on each later
            // dispatch that reaches its offset.
            delayMillis += gap;
        }
    }

    public void post(long delayMills, Runnable runnable) {
        // A delay of 0 runs at each dispatch start, and Integer.MAX_VALUE runs at each finish.
        postRepeated(delayMills, runnable, 1, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // skip while a start message is still pending
            if (handler.hasMessages(0)) {
                return true;
            }
            switch (msg.what) {
                // dispatch started
                case 0: {
                    currentIndex = 0;
                    List<Runnable> due = null;
                    // zero-delay runnables run right away
                    synchronized (delayedRunnables) {
                        // Key 0 is first in the sorted array when present; taking it moves
                        // currentIndex to 1, so scheduling below starts at the next key.
                        if (delayedRunnables.size() != 0 && delayedRunnables.keyAt(0) == 0) {
                            due = copyOf(delayedRunnables.valueAt(0));
                            ++currentIndex;
                        }
                    }
                    runAll(due);
                    break;
                }
                // next group of delayed runnables is due
                case 2: {
                    List<Runnable> next;
                    synchronized (delayedRunnables) {
                        next = copyOf(delayedRunnables.valueAt(currentIndex));
                    }
                    runAll(next);
                    // Advancing after the run makes the code below schedule the following key.
                    ++currentIndex;
                    break;
                }
                // dispatch finished
                case 1: {
                    handler.removeMessages(2);
                    // runnables posted with Integer.MAX_VALUE run when the dispatch ends
                    List<Runnable> last = null;
                    synchronized (delayedRunnables) {
                        if (delayedRunnables.size() != 0 && delayedRunnables.keyAt(delayedRunnables.size() - 1) == Integer.MAX_VALUE) {
                            last = copyOf(delayedRunnables.get(Integer.MAX_VALUE));
                        }
                    }
                    runAll(last);
                    return true;
                }
            }
            // no more runnables to schedule
            long nextDelayTime;
            synchronized (delayedRunnables) {
                if (currentIndex >= delayedRunnables.size()) {
                    return true;
                }
                // After cases 0 and 2, the group at currentIndex is scheduled; e.g. dispatchStart
                // 1000 and next key 16 send message 2 at uptime 1016, unless the end line removes
                // it first.
                nextDelayTime = delayedRunnables.keyAt(currentIndex);
            }
            // Integer.MAX_VALUE is never scheduled by time
            if (nextDelayTime != Integer.MAX_VALUE) {
                handler.sendEmptyMessageAtTime(2, dispatchStart + nextDelayTime);
            }
            return true;
        } catch (Throwable e) {
            // errors while running the posted runnables are ignored
        }
        return true;
    }

    void onDispatchStart(String x) {
        if (!started) {
            // Flag 0x20 is added only on the first begin line this instance sees.
            ThreadFlags.addFlag(0x20);
            started = true;
        }
        // The start time is stamped before the handler is notified, so every delay for this
        // dispatch is measured from here.
        dispatchStart = SystemClock.uptimeMillis();
        try {
            dispatchToPrinters(startPrinters, x);
            handler.sendEmptyMessage(0);
        } catch (Exception exception) {
            Logger2.logWarning(exception);
        }
    }
}
