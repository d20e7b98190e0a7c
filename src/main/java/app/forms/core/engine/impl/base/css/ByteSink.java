package app.forms.core.engine.impl.base.css;

/**
 * Where CSS tokens come from; its Origin names the source and the place in it a token starts.
 */
public class ByteSink {

    /**
     * Source name, line (from 1) and column (from 0) of a token.
     */
    public static class Origin {
        private final String source;
        private final int line;
        private final int column;

        public Origin(String source, int line, int column) {
            this.source = source;
            this.line = line;
            this.column = column;
        }

        public Origin(Origin other) {
            this(other == null ? null : other.source, other == null ? 0 : other.line, other == null ? 0 : other.column);
        }

        public String getSource() {
            return source;
        }

        public int getLine() {
            return line;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            // The output is "source:line:column"; a null source prints nothing before the first
            // colon, as in ":3:0".
            return (source == null ? "" : source) + ":" + line + ":" + column;
        }
    }
}
