package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.internal.platform.system.io.FileStream;

/**
 * The file a file request's response is read from (RequestStream): a FileStream opened on the
 * request's path with the given mode, access, share and buffer size. The request state that opens
 * it is taken for the caller's form; the stream itself needs only the file.
 */
final class BlockCopier extends FileStream {
    /**
     * requestState is neither passed on nor kept. Only the path and the open options reach the
     * FileStream.
     */
    BlockCopier(Object requestState, String path, int mode, int access, int share, int bufferSize) {
        super(path, mode, access, share, bufferSize);
    }
}
