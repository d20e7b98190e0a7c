/*
 * Consumes three Int32 values, twelve bytes, from the reader and returns a new ContainerImpl
 * without using what was read.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.ContainerImpl;

public final class SkipCodec {

    public static ContainerImpl skip(BinaryReader i) {
        ContainerImpl r = new ContainerImpl();
        i.readInt32();
        i.readInt32();
        i.readInt32();
        return r;
    }
}
