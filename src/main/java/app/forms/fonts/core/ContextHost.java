/*
 * Gives access to a context's error reporter, state holder, stock object and record handler, and
 * sets its background mode.
 */
package app.forms.fonts.core;

interface ContextHost {
    ErrorReporter getErrorReporter();

    StateHolder getStateHolder();

    void setBackgroundMode(BackgroundModeRecord value);

    StockObjectRecord getStockObject();

    RecordHandler getRecordHandler();
}
