package lib.shared.core.runtime.port.system.xml;

/**
 * Position information a tokenizer can give: the current line and the position within that line,
 * both counted from 1, or 0 when unknown. RawFilter adds them to its error messages.
 */
public interface ByteSink {
    int getLineNumber();

    /**
     * Counted within the current line, so it starts again at each line.
     */
    int getLinePosition();
}
