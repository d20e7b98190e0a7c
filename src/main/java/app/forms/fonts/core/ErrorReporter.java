package app.forms.fonts.core;

/**
 * Reporting facility that looks up the logger of the current reader
 */
class ErrorReporter {

    /**
     * Creates a new instance of {@link ErrorReporter}
     */
    public ErrorReporter() {

    }

    /**
     * Returns the logger from the reader currently in use
     */
    private static ErrorReporter defaultLogger() {
        return ParserRegistry.getInstance().getReader().getLogger();
    }

    /**
     * Receives a warning message and its exception; only the logger is looked up
     */
    public void logWarning(String Message, RuntimeException ex) {
        // The message and exception are dropped; only the lookup runs, and it fails if no reader
        // is registered.
        defaultLogger();
    }

    /**
     * Receives an info message; only the logger is looked up
     */
    public void logInfo(String Message) {
        defaultLogger();
    }

    /**
     * Receives an exception; only the logger is looked up
     */
    public void logException(RuntimeException ex) {
        defaultLogger();
    }

}
