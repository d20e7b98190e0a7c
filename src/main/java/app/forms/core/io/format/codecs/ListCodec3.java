/*
 * Reads and writes a ChannelList as a 32-bit count followed by that many points.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.ChannelList;

public final class ListCodec3 {
    public static ChannelList read(BinaryReader i) {
        ChannelList link = new ChannelList();
        int count = i.readInt32();
        // When the count is zero or negative no points are read, and the ChannelList keeps
        // whatever channels it was constructed with.
        if (count > 0) {
            link.setChannels(PairArrayCodec.readPoints(count, i));
        }

        return link;
    }

    public static void write(ChannelList link, BinaryWriter i) {
        i.writeInt32(link.getChannels().length);
        if (link.getChannels().length > 0) {
            PairArrayCodec.write(link.getChannels(), i);
        }
    }
}
