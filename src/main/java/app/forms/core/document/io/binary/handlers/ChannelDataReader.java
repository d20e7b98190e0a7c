/*
 * Decodes one binary record into a SegmentSet owner, choosing the field layout by the loader's
 * version and reading every number at the loader's depth. Versions below 600 give a point and a
 * flag word; later versions add a control point and a counted list of positions, followed by one
 * byte per position. Fields that are not kept are passed over with seek calls whose sizes also
 * vary by version, so each read offset depends on every step before it.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.docs.formats.djvu.parser.core.segments.SegmentSet;
import lib.imaging.vector.core.model.Position;
import app.forms.graphics.nodes.Node2;
import app.forms.runtime.platform.io.AbstractStream;

public class ChannelDataReader extends RecordHandler
{
    @Override
    public void decode(ByteReader reader, DocumentLoader context, Node2 owner, int length)
    {
        SegmentSet seg_set = Conversions.castNullable(owner,
                SegmentSet.class);
                        
        // When the cast yields null, nothing is read and the owner is left as it was.
        if (seg_set == null)
        {
            return;
        }

        AbstractStream stream = reader.getStream();

        int flags;

        double pointX;
        double pointY;
        double controlPoint1X;
        double controlPoint1Y;
                        
        if (context.getVersion() < 600)
        {
            pointX = reader.readNumber(context.getDepth());
            pointY = reader.readNumber(context.getDepth());

            // Versions below 400 seek 2 more before the flag word, so the flags are read from a
            // later offset.
            if (context.getVersion() < 400)
            {
                stream.seek(2, 1);
            }

            stream.seek(8, 1);

            flags = reader.readSizedInt(context.getDepth());

            stream.seek(20, 1);

            controlPoint1X = 0;
            controlPoint1Y = 0;
        }
        else
        {
            pointX = reader.readNumber(context.getDepth());
            pointY = reader.readNumber(context.getDepth());

            controlPoint1X = reader.readNumber(context.getDepth());
            controlPoint1Y = reader.readNumber(context.getDepth());
                            
            stream.seek(16, 1);
                            
            stream.seek(16, 1);

            flags = reader.readSizedInt(context.getDepth());
                            
            // The step after the flags is 8 below version 800, 12 below 900 and 20 from 900 on; it
            // decides where the point count is read.
            if (context.getVersion() < 800)
            {
                stream.seek(8, 1);
            }
            else if (context.getVersion() < 900)
            {
                stream.seek(12, 1);
            }
            else
            {
                stream.seek(20, 1);
            }

            short pointCount = reader.readShort();

            stream.seek(2, 1);

            // point_size
            short pointSize =
                    (short)((context.getDepth() == 16 ? 2 : 4) * 2 + 1);

            // make sure point_count isn't too large
            if (pointCount > (reader.remaining() / pointSize))
            {
                // The size counts two numbers per point, 2 bytes each at depth 16 and 4 otherwise,
                // plus one byte: 5 or 9. With 40 bytes left at depth 16, a stored count of 12 is
                // cut to 8.
                pointCount =
                        (short)(reader.remaining() /
                                (pointSize));
            }

            // fixed_points
            Position[] fixedPoints = new Position[pointCount];
                            
            for (int i = 0; i < pointCount; i++)
            {
                fixedPoints[i] = new Position(
                        reader.readNumber(context.getDepth()),
                        reader.readNumber(context.getDepth()));
            }
                            
            // All the bytes come after all the positions, not interleaved with them, so this loop
            // must run after the first.
            byte[] points = new byte[pointCount];
                            
            for (int i = 0; i < pointCount; i++)
            {
                points[i] = reader.readByte();
            }

            seg_set.setSegments(fixedPoints);
                            
            seg_set.setData(points);
        }

        // For versions below 600 the last position stays (0,0), and no segments or data are set on
        // the owner.
        seg_set.setIndex(flags);

        seg_set.setFirst(
            new Position(pointX, pointY));

        seg_set.setLast(
            new Position(controlPoint1X, controlPoint1Y));
    }
}
