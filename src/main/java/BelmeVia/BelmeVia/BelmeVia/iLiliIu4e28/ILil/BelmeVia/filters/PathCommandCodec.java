/*
 * Reads and writes a keyframe track record: an int32 count, a float duration, an int32 keyframe
 * count, then the keyframe points in one of three encodings chosen by the track's flags. accept
 * builds a Track from the spec already in boxx[0], fills it from the reader and puts it back in
 * slot 0. process writes the same fields in the same order, so the two methods must change
 * together for a record to round-trip.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PointArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Track;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.FloatPoint;

public class PathCommandCodec extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] boxx, BinaryReader reader, LayerState group) {
        // The flags tested below come from the incoming spec wrapped here, not from the stream, so
        // the caller decides the encoding before any points are read.
        Track prev = new Track(boxx[0]);
        prev.setCount(reader.readInt32());
        prev.setDuration(reader.readFloat());
        // This count is passed only to the selected point reader, so it fixes how many keyframes
        // are decoded.
        int count = reader.readInt32();
        // Flag 11 is tested before flag 14, so if both are set the PointArrayCodec encoding wins;
        // with neither set the pair encoding is used. process tests them in the same order.
        if (prev.isFlagSet(11)) {
            FloatPoint[] arr = PointArrayCodec.read(count, reader);
            prev.setKeyframes(arr);
        } else if (prev.isFlagSet(14)) {
            FloatPoint[] arr2 = ArrayCodec.readArrayChecked(count, reader);
            prev.setKeyframes(arr2);
        } else {
            FloatPoint[] arr3 = PairArrayCodec.readPoints(count, reader);
            prev.setKeyframes(arr3);
        }
        boxx[0] = prev;
        return true;
    }

    @Override
    public void process(BaseSpec data, BinaryWriter writer, Counter memtator) {
        Track track = Conversions.castNullable(data, Track.class);
        writer.writeInt32(track.getCount());
        writer.writeFloat(track.getDuration());
        // The array length written here is what accept reads back as the number of points to
        // decode.
        writer.writeInt32(track.getKeyframes().length);
        if (track.isFlagSet(11)) {
            PointArrayCodec.write(track.getKeyframes(), writer);
        } else if (track.isFlagSet(14)) {
            FloatPoint[] bst = track.getKeyframes();
            ArrayCodec.writeArray(bst, writer);
        } else {
            FloatPoint[] pst = track.getKeyframes();
            PairArrayCodec.write(pst, writer);
        }
    }
}
