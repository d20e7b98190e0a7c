/*
 * Static logging helpers that route every message to AnimationRenderer.debug, and full exception
 * reports to AnimationRenderer.debugWithThrowable. The info, line, labelled, conditional and
 * object helpers all end in logMessage. Exceptions go through log using the shared level, which
 * starts at Full. The assertion helpers check the shared assertionsDisabled flag before throwing.
 */
package app.forms.runtime.platform.core.diagnostics;

import app.forms.drawing.imaging.metafile.core.diagnostics.AnimationRenderer;

/**
 * Static logging front end; every message funnels into AnimationRenderer.debug or
 * AnimationRenderer.debugWithThrowable.
 */
public class Logger2 {
    // Always true, so the assertion helpers below never throw.
    private static boolean assertionsDisabled = true;
    /**
     * Starting at Full means logException passes the throwable itself, not just its text, unless
     * this is changed.
     */
    private static LogLevel level = LogLevel.Full;
    private static final AnimationRenderer.AbstractHolder sink = new DefaultLogSink();

    /**
     * Message logs only the throwable's toString text, Full logs the text together with the
     * throwable, and None logs nothing.
     */
    public static void log(Throwable throwable, LogLevel logLevel) {
        switch (logLevel) {
            case Message:
                logMessage(throwable.toString());
                break;
            // Full falls through into the None case, which only breaks, so nothing is logged
            // twice.
            case Full:
                AnimationRenderer.debugWithThrowable(throwable.toString(), throwable);
            case None:
                break;
        }
    }

    public static void fail(String s) {
        if (!assertionsDisabled) {
            throw new AssertionError(s);
        }
    }

    public static void logInfo(String s) {
        logMessage(s);
    }

    public static void logException(Throwable t) {
        log(t, level);
    }

    public static void require(boolean flag, String s) {
        if (!assertionsDisabled && !flag) {
            throw new AssertionError(s);
        }
    }

    public static void check(boolean flag) {
        if (!assertionsDisabled && !flag) {
            throw new AssertionError();
        }
    }

    public static void logMessage(String s) {
        AnimationRenderer.debug(s);
    }

    /**
     * Emits the label, with ": " appended, as its own message, then the text as a second, separate
     * message.
     */
    public static void logLabeled(String s, String s1) {
        logLine(s1 + ": ");
        logInfo(s);
    }

    public static void logLine(String s) {
        logMessage(s);
    }

    /**
     * Throwables obey the current level; a null argument throws NullPointerException at toString.
     */
    public static void logObject(Object obj) {
        if (obj instanceof Throwable) {
            logException((Throwable) obj);
        } else {
            logMessage(obj.toString());
        }
    }

    public static void logIf(boolean flag, String s) {
        if (flag) {
            logInfo(s);
        }
    }

    public enum LogLevel {
        None,
        Message,
        Full;

        /**
         * Hands out a separate array each time, so a caller's edits never reach later callers.
         */
        public static LogLevel[] copyValues() {
            return values().clone();
        }
    }
}
