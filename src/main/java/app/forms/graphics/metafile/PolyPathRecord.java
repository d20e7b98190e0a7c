/*
 * Replays a poly-path record: each point's type byte picks a move, line or cubic-curve step, and
 * these build one GeneralPath that is stroked before the base playback runs. The points array must
 * be at least as long as pointTypes.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

abstract class PolyPathRecord extends AbstractRecord
{

    Point points[];
    Rectangle bounds;
    byte pointTypes[];

    PolyPathRecord()
    {
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        GeneralPath generalpath = new GeneralPath();
        int j = 0;
        do
        {
            if(j >= pointTypes.length)
                break;
            // Bits 1 and 2 choose the segment kind. For example, type 7 masks to 6, a move, and
            // its low bit then closes the figure.
            switch(pointTypes[j] & 6)
            {
            case 2:
                generalpath.lineTo(points[j].x, points[j].y);
                j++;
                break;

            case 4:
                // A curve uses this point and the next two. With 5 types and j=3, point 5 is
                // missing, so the remainder is dropped.
                if(j + 2 >= pointTypes.length)
                {
                    j = pointTypes.length;
                    break;
                }
                generalpath.curveTo(points[j].x, points[j].y, points[j + 1].x, points[j + 1].y, points[j + 2].x, points[j + 2].y);
                j += 3;
                break;

            case 6:
                generalpath.moveTo(points[j].x, points[j].y);
                j++;
                break;

            default:
                j++;
                break;
            }
            // low bit of the last consumed point type closes the figure
            if((pointTypes[j - 1] & 1) != 0)
                generalpath.closePath();
        } while(true);
        // An empty pointTypes strokes an empty path.
        canvas2.strokeShape(generalpath);
        super.playback(canvas2, emfmetafile, i);
    }
}
