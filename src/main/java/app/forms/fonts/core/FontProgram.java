/*
 * Runs a font program by having a subclass supply a cursor over the given buffers and handle each
 * step it yields. setBuffers drives that loop, and any runtime failure is wrapped in one program
 * exception. The options, the error reporter, the metrics holder and the output stack are created
 * or stored at construction and exposed through the FontSource getters. The protected tables stack
 * is what getOutput returns, so whatever step adds to it becomes the program's output.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

abstract class FontProgram implements FontSource {
    public FontProgram() {
        // Falls back to DefaultOptions, so a program built this way never has null options.
        this(new DefaultOptions());
    }

    /** Options of a program run without a listener's own: not hinted, with an empty header. */
    private static final class DefaultOptions implements FontOptions {
        /**
         * Starts false; only setHinted changes it.
         */
        private boolean hinted;
        private final app.forms.core.internal.platform.system.io.ByteBuffer2 header = new app.forms.core.internal.platform.system.io.ByteBuffer2();

        @Override
        public boolean isHinted() {
            return hinted;
        }

        @Override
        public void setHinted(boolean value) {
            hinted = value;
        }

        @Override
        public app.forms.core.internal.platform.system.io.ByteBuffer2 getHeader() {
            return header;
        }
    }

    public FontProgram(FontOptions fontOptions) {
        new FontState();
        metrics = new StateHolder();
        this.options = fontOptions;
        // The reporter is fetched once here from the registry's tokenizer, so getErrorReporter
        // returns that same object for the program's whole life.
        this.errorReporter = ParserRegistry.getInstance().getTokenizer().getLogger();
    }

    @Override
    public final ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    @Override
    public final StateHolder getReader() {
        return metrics;
    }

    protected abstract SourceCursor createReader(BufferStack destinationArray);

    @Override
    public final void setBuffers(BufferStack destinationArray) {
        // Any RuntimeException from createReader, advance or step is rethrown as
        // FontProgramException with the original as its cause; checked exceptions are not caught
        // here.
        try {
            SourceCursor reader = createReader(destinationArray);
            // step runs once per successful advance, and the loop ends as soon as advance returns
            // false.
            while (reader.advance()) {
                step(reader);
            }
        } catch (RuntimeException runtimeException) {
            throw new FontProgramException("Could not run font program", runtimeException);
        }
    }

    @Override
    public final PsNumberStack getOutput() {
        return tables;
    }

    protected abstract void step(SourceCursor reader);

    public final DelegatingReader getListener() {
        return listener;
    }

    public final void setListener(DelegatingReader listener) {
        this.listener = listener;
    }

    @Override
    public final FontOptions getInput() {
        return options;
    }

    /**
     * Protected so subclasses can fill it while stepping; getOutput hands back this same instance
     * rather than a copy.
     */
    protected PsNumberStack tables = new PsNumberStack();
    private ErrorReporter errorReporter;
    private FontOptions options;
    private DelegatingReader listener;

    private StateHolder metrics;

    private Object lock = new Object();

    private static ObjectMap<String, String> cache = new ObjectMap<>();
}
