package app.forms.fonts.core;

/**
 * Returns a new logger on every call, with nothing shared between calls.
 */
class ParserFactory {

    public ErrorReporter getLogger() {
        return new ErrorReporter();
    }

}
