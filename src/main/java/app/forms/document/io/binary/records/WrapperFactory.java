/*
 * Creates a SubBlock attached to a parent frame and sets its count to the given tag, returning the
 * block to the caller.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.SubBlock;

public final class WrapperFactory {
    public static SubBlock newWrapper(Frame2 parent, BinaryReader r, final int tag, long extra) {
        SubBlock wr = new SubBlock(parent);
        wr.setCount(tag);
        return wr;
    }
}
