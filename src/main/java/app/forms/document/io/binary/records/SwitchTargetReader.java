/*
 * Builds a LevelNode from a fixed header: two 16-bit fields and one 32-bit field are skipped, a
 * 32-bit field must be zero, and a width is read and passed to seek with origin 1.
 */
package app.forms.document.io.binary.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LevelNode;

public final class SwitchTargetReader {
    public static LevelNode readSwitchTarget(Frame2 parent, BinaryReader stream, int switchSize, long size) {
        LevelNode jumps = new LevelNode(parent);
        jumps.setSize(switchSize);
        stream.readInt16();
        stream.readInt16();
        stream.readInt32();

        int key = stream.readInt32();
        // Any nonzero value stops parsing with an exception before the width is read.
        if (key != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        jumps.setWidth(stream.readInt32());

        stream.getBaseStream().seek(jumps.getWidth(), 1);
        return jumps;
    }
}
