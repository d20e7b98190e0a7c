/*
 * Common callback type; each subclass routes read to one parser method.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.imaging.core.NamedOption;

abstract class ReadAdapter extends NamedOption {
    public abstract boolean read(EntryContext seq, byte[] data, int size, int flags);
}
