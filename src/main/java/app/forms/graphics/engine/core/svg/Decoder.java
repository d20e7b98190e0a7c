/*
 * Contract for decoding byte input to strings, with a flag array and a TreeViewState attachment.
 */
package app.forms.graphics.engine.core.svg;

import app.forms.core.runtime.model.base.view.TreeViewState;

public interface Decoder {
    String decode(byte[] source, int offset, String input, boolean[] flag);

    String decodeText(byte[] text, String input);

    void attach(TreeViewState _in);
}
