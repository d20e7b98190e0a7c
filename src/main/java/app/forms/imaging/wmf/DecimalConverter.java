/*
 * Reads a WMF stream into an array of record objects, keeps its headers, and derives the frame,
 * logical bounds and scale used for drawing and measuring. Drawing plays each record onto a
 * Canvas2 wrapped around a Graphics2D, scaled from the file's logical units (scaleDpi) to device
 * DPI; createCanvas measures by playing the same records onto a recording graphics and caches the
 * result. In evaluation mode the constructor tallies which mapping style the drawing records
 * mostly use, and prepareFrame then splices a restore, mode, font, colour and three centred text
 * lines in just before the end record. encodeInto writes the headers and records back, recomputing
 * size fields. prepareFrame must run last in the constructor, because it reads the records,
 * indices and save depth set before it.
 */
package app.forms.imaging.wmf;

import app.forms.core.exceptions.SyncException;
import app.forms.imaging.drawing.Defaults;
import app.forms.imaging.drawing.Rect2;
import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.runtime.config.Scalers;
import app.forms.runtime.platform.io.AbstractStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

public final class DecimalConverter extends MetafileBase
{
    /**
     * Factors tried in this order by prepareFrame; the first whose scaled bounds fit 16-bit
     * coordinates is used.
     */
    private static int[] probeFactors = new int[] {6, 5, 3, 4, 2};
    /**
     * Maps a mode value 1..8 (index mode - 1) to a style 0..3 for the tally: 1 gives 0, 2 to 6
     * give 1, 7 gives 2, 8 gives 3.
     */
    private static int[] modeIndexMap = new int[] {0, 1, 1, 1, 1, 1, 2, 3};
    private DibPayload wmfHeader;
    private RectFlags placeable;
    private SizedRecord extHeader;
    private Rectangle frame;
    private Rectangle boundsCache;
    /**
     * Most common style among drawing records, 0..7; bit 4 marks that a RectClipRecord was active.
     * Only set in evaluation mode.
     */
    private int dominantStyle;
    private Record[] records;
    /**
     * Index of the first EmfEmptyRecord, or records.length; after prepareFrame, the index just
     * past the inserted records.
     */
    private int eofIndex;
    private int preambleCount;
    /**
     * Net save depth left after the tally: each SaveStateRecord adds one, each ShortRecord2 adds
     * its value, so unbalanced saves leave it positive.
     */
    private int maxSaveDepth;
    /**
     * Device-space area used for clipping and the viewport when playing; the screen size or
     * 1024x768 unless a header or extent replaces it.
     */
    private Rectangle pixelBounds;
    /**
     * Logical units per inch; dividing dpiX or dpiY by it gives the playback scale.
     */
    private float scaleDpi;
    private float dpiX;
    private float dpiY;
    /**
     * Record types that the style tally skips, so only other records count toward a style.
     */
    private static HashSet nonDrawingRecordIds = new HashSet();

    static
    {
        nonDrawingRecordIds.add(Short.valueOf((short)1078));
        nonDrawingRecordIds.add(Short.valueOf((short)764));
        nonDrawingRecordIds.add(Short.valueOf((short)763));
        nonDrawingRecordIds.add(Short.valueOf((short)247));
        nonDrawingRecordIds.add(Short.valueOf((short)505));
        nonDrawingRecordIds.add(Short.valueOf((short)762));
        nonDrawingRecordIds.add(Short.valueOf((short)1791));
        nonDrawingRecordIds.add(Short.valueOf((short)496));
        nonDrawingRecordIds.add(Short.valueOf((short)322));
        nonDrawingRecordIds.add(Short.valueOf((short)0));
        nonDrawingRecordIds.add(Short.valueOf((short)1574));
        nonDrawingRecordIds.add(Short.valueOf((short)529));
        nonDrawingRecordIds.add(Short.valueOf((short)527));
        nonDrawingRecordIds.add(Short.valueOf((short)53));
        nonDrawingRecordIds.add(Short.valueOf((short)313));
        nonDrawingRecordIds.add(Short.valueOf((short)295));
        nonDrawingRecordIds.add(Short.valueOf((short)30));
        nonDrawingRecordIds.add(Short.valueOf((short)1042));
        nonDrawingRecordIds.add(Short.valueOf((short)1040));
        nonDrawingRecordIds.add(Short.valueOf((short)301));
        nonDrawingRecordIds.add(Short.valueOf((short)564));
        nonDrawingRecordIds.add(Short.valueOf((short)513));
        nonDrawingRecordIds.add(Short.valueOf((short)258));
        nonDrawingRecordIds.add(Short.valueOf((short)329));
        nonDrawingRecordIds.add(Short.valueOf((short)259));
        nonDrawingRecordIds.add(Short.valueOf((short)561));
        nonDrawingRecordIds.add(Short.valueOf((short)262));
        nonDrawingRecordIds.add(Short.valueOf((short)261));
        nonDrawingRecordIds.add(Short.valueOf((short)260));
        nonDrawingRecordIds.add(Short.valueOf((short)263));
        nonDrawingRecordIds.add(Short.valueOf((short)302));
        nonDrawingRecordIds.add(Short.valueOf((short)264));
        nonDrawingRecordIds.add(Short.valueOf((short)521));
        nonDrawingRecordIds.add(Short.valueOf((short)522));
        nonDrawingRecordIds.add(Short.valueOf((short)526));
        nonDrawingRecordIds.add(Short.valueOf((short)525));
        nonDrawingRecordIds.add(Short.valueOf((short)524));
        nonDrawingRecordIds.add(Short.valueOf((short)523));
    }

    /**
     * Runs first from the public constructor through this(), so pixelBounds and both DPI values
     * exist before any record is read.
     */
    private DecimalConverter()
    {
        wmfHeader = null;
        placeable = null;
        extHeader = null;
        boundsCache = null;
        dominantStyle = 0;
        records = null;
        initDefaults();
    }

    public DecimalConverter(InputStream stream) throws SyncException
    {
        this();
        try
        {
            WmfReader reader = new WmfReader();
            reader.open(stream);
            wmfHeader = reader.wmfHeader;
            if (wmfHeader == null)
                throw new SyncException("Not WMF metafile");
            placeable = reader.placeable;
            extHeader = reader.extHeader;
            FileIO firstExtent = null;
            boolean hasMapMode = false;
            ArrayList list = new ArrayList();
            Record record;
            // Reads until the reader returns null or a record of type 0 is reached; that record is
            // kept in the list before the loop stops.
            do
            {
                record = reader.nextRecord();
                if (record != null)
                {
                    list.add(record);
                    // Only the first OffsetRecord2 is cloned, so later records of that class don't
                    // change firstExtent.
                    if ((record instanceof OffsetRecord2) && (firstExtent == null))
                        firstExtent = (FileIO)((OffsetRecord2)record).value.clone();
                    else if ((record instanceof ClipRegionRecord))
                        hasMapMode = true;
                    if (record.getType() == 0)
                        break;
                }
            }
            while (record != null);
            records = new Record[list.size()];
            list.toArray(records);
            // Without a placeable header, an extent together with a ClipRegionRecord reshapes the
            // device area: e.g. an extent of 200x100 (area 20000) becomes both pixelBounds' size
            // and the cached bounds, so createCanvas won't replay; an extent of 50x80 (area 4000,
            // taller than wide) turns the default 1024x768 into 768x1024.
            if ((placeable == null) && (hasMapMode) && (firstExtent != null))
                if (firstExtent.getHeight() * firstExtent.getWidth() > 10000.0D)
                {
                    pixelBounds.setSize(firstExtent);
                    boundsCache = new Rectangle(firstExtent);
                }
                else if (firstExtent.getWidth() < firstExtent.getHeight())
                {
                    int width = pixelBounds.width;
                    pixelBounds.width = pixelBounds.height;
                    pixelBounds.height = width;
                }
            matchPatternRecords();
            // index of the first end record, or the record count if there is none
            int end;
            for (end = 0; (end < records.length) && (!(records[end] instanceof EmfEmptyRecord)); end++);
            eofIndex = (end);
            // Both start equal; prepareFrame relies on this when it inserts the extra records.
            preambleCount = (end);
            if (Scalers.ScalerFactory.defaultProvider() == Scalers.ScalerMode.Evaluation)
            {
                // Makes count at least 1; playRecords later passes it as the save stack's
                // capacity.
                if (wmfHeader.count <= 0)
                    wmfHeader.count = 1;
                // count drawing records per style to find the dominant one
                int style = 3;
                int[] styleCounts = new int[8];
                Stack styleStack = new Stack();
                int saveDepth = 0;
                for (int n = 0; n < records.length; n++)
                {
                    Record current = records[n];
                    if ((current instanceof ClipRegionRecord))
                    {
                        int mode = ((ClipRegionRecord)current).value;
                        style = ((mode > 0) && (mode <= 8) ? modeIndexMap[(mode - 1)] : 0);
                    }
                    else if ((current instanceof SaveStateRecord))
                    {
                        styleStack.add(Integer.valueOf(style));
                        saveDepth++;
                    }
                    else if ((current instanceof ShortRecord2))
                    {
                        // A negative value pops that many saved styles, as far as the stack
                        // allows, and restores the last one popped: with saves holding styles 1
                        // and 2, a value of -2 pops 2 then 1, and style becomes 1.
                        int restore = ((ShortRecord2)current).value;
                        saveDepth += restore;
                        Object saved = null;
                        while ((restore++ < 0) && (!styleStack.isEmpty()))
                            saved = styleStack.pop();
                        if (saved != null)
                            style = ((Integer)saved).intValue();
                    }
                    else if ((current instanceof RectClipRecord))
                    {
                        // Sets bit 4, so styles 4..7 count records drawn after a RectClipRecord
                        // apart from those drawn before it.
                        style |= 4;
                    }
                    else if (!nonDrawingRecordIds.contains(Short.valueOf(current.getType())))
                    {
                        styleCounts[style]++;
                    }
                }
                int maxCount = styleCounts[0];
                maxSaveDepth = saveDepth;
                dominantStyle = 0;
                // A strict comparison keeps the lower style on ties: counts {5, 5, 0, ...} leave
                // dominantStyle at 0.
                for (int n = 1; n < 8; n++)
                    if (maxCount < styleCounts[n])
                    {
                        maxCount = styleCounts[n];
                        dominantStyle = n;
                    }
            }
            BinaryReader.collectEnhancedMetafiles(records);
            prepareFrame();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first index at or after start where consecutive records have exactly the
     * pattern's classes, compared with getClass(), so subclasses don't match; returns -1 if none.
     */
    private int findRecordPattern(Class[] pattern, int start)
    {
        for (int k = start; k < records.length - pattern.length; k++)
        {
            boolean matches = true;
            for (int n = 0; (n < pattern.length) && (matches); n++)
                if (records[(k + n)].getClass() != pattern[n])
                    matches = false;
            if (matches)
                return k;
        }
        return -1;
    }

    /**
     * Plays every record in order onto a Canvas2 built on the graphics, then restores the
     * graphics' transform. Also replaces children with the canvas outputs when there are any, so
     * both painting and measuring refresh them.
     */
    private void playRecords(Graphics2D graphics) throws SyncException
    {
        AffineTransform savedTransform = graphics.getTransform();
        // Maps logical units to device pixels: with dpiX 96 and scaleDpi 1440, 1440 units become
        // 96 pixels. preConcatenate applies this scale to points before the caller's transform.
        AffineTransform scaleTransform = AffineTransform.getScaleInstance(dpiX / scaleDpi, dpiY / scaleDpi);
        if (savedTransform != null)
            scaleTransform.preConcatenate(savedTransform);
        graphics.setTransform(scaleTransform);
        graphics.getTransform();
        Canvas2 canvas = new Canvas2(graphics);
        PenState penState = canvas.state;
        penState.penStyle = 8;
        penState.clip = ((Rectangle)pixelBounds.clone());
        canvas.state.viewport = ((Rectangle)pixelBounds.clone());
        canvas.saveStack.ensureCapacity(wmfHeader.count);
        canvas.clipToBounds = true;
        canvas.frameSize = pixelBounds.getSize();
        // With pixelBounds 1024x768 at 96 DPI this gives 267x200 (1024*25/96 = 266.67 rounded), so
        // scaleX is 1024/267, about 3.84.
        canvas.targetSize = new FileIO((int)Math.round(pixelBounds.getWidth() * 25.0D / dpiX), (int)Math.round(pixelBounds.getHeight() * 25.0D / dpiY));
        canvas.scaleX = (canvas.frameSize.getWidth() / canvas.targetSize.getWidth());
        canvas.scaleY = (canvas.frameSize.getHeight() / canvas.targetSize.getHeight());
        // e.g. 1440 / 96 = 15 logical units per pixel.
        canvas.unitRatio = (scaleDpi / dpiX);
        int count = records.length;
        for (int index = 0; index < count; index++)
        {
            try
            {
                records[index].render(canvas, this, index);
            }
            catch (SyncException e)
            {
                // The canvas is finished before the error leaves, and the outer exception carries
                // the failing record's index.
                canvas.finish();
                throw new SyncException("Error playing metafile", new SyncException("Error rendering record number " + index, e));
            }
        }
        canvas.finish();
        if (canvas.outputs != null)
        {
            int size = canvas.outputs.size();
            children = new StyledTextSpec[size];
            for (int k = 0; k < size; k++)
                children[k] = ((StyledTextSpec)canvas.outputs.get(k));
        }
        graphics.setTransform(savedTransform);
    }

    /**
     * Chooses the frame (in logical units) and bounds (in pixels) from the placeable header, then
     * the extended header, then measured drawing bounds. In evaluation mode it then rebuilds
     * records with the inserted overlay.
     */
    private void prepareFrame()
    {
        scaleDpi = dpiX;
        frame = null;
        bounds = null;
        if (placeable != null)
        {
            frame = placeable.bounds;
            // The placeable flags value serves as units per inch, and pixelBounds shares the same
            // Rectangle object as frame.
            scaleDpi = placeable.flags;
            pixelBounds = frame;
        }
        else if (extHeader != null)
        {
            // Each unit code sets units per inch; a code not listed keeps the dpiX already
            // assigned.
            switch (extHeader.unit)
            {
            case 1:
                scaleDpi = dpiX;
                break;
            case 2:
                scaleDpi = 254.0F;
                break;
            case 4:
                scaleDpi = 100.0F;
                break;
            case 5:
                scaleDpi = 1000.0F;
                break;
            case 6:
                scaleDpi = 1440.0F;
                break;
            case 3:
            case 7:
            case 8:
                scaleDpi = 2540.0F;
            }
            frame = new Rectangle(0, 0, Math.abs(extHeader.width), Math.abs(extHeader.height));
        }
        if (frame == null)
        {
            // Measures by playback; the first call fills boundsCache and the next three read it.
            // Clearing the cache afterwards makes later calls measure again once the records
            // change.
            frame = new Rectangle(createCanvas().getLeft(), createCanvas().getY(), createCanvas().getWidth(), createCanvas().getHeight());
            boundsCache = null;
            if ((frame.width == 0) || (frame.height == 0))
                frame = null;
        }
        if (frame == null)
        {
            Rectangle extent = new Rectangle(createCanvas().getLeft(), createCanvas().getY(), createCanvas().getWidth(), createCanvas().getHeight());
            bounds = new Rectangle2D.Float(extent.x, extent.y, extent.width, extent.height);
            // Converts measured pixels to logical units: with scaleDpi equal to dpiX here the
            // factor is 1, so a 300-pixel-wide drawing gives a frame 300 wide.
            frame = new Rectangle(Math.round(bounds.x / dpiX * scaleDpi), Math.round(bounds.y / dpiX * scaleDpi), Math.round(bounds.width / dpiX * scaleDpi), Math.round(bounds.height / dpiX * scaleDpi));
        }
        else if (bounds == null)
        {
            // e.g. a placeable frame 2880 wide at 1440 units per inch gives 2880 / 1440 * 96 = 192
            // pixels. The x factor is used for both axes.
            bounds = new Rectangle2D.Float(frame.x / scaleDpi * dpiX, frame.y / scaleDpi * dpiX, frame.width / scaleDpi * dpiX, frame.height / scaleDpi * dpiX);
        }
        maxArea = (getWidth() * getHeight());
        // A negative product is replaced by a fixed cap so later area comparisons stay positive.
        if (maxArea < 0)
            maxArea = 214748364;
        // Outside evaluation mode this always returns, since the constructor sets preambleCount
        // equal to eofIndex.
        if ((Scalers.ScalerFactory.defaultProvider() != Scalers.ScalerMode.Evaluation) && (preambleCount >= eofIndex))
            return;
        // insert a restore record and a text overlay after the preamble records
        int saveCount = (maxSaveDepth > 0 ? 0 : maxSaveDepth) + 1;
        int restoreCount = (maxSaveDepth > 0 ? maxSaveDepth : 0) + 1;
        ArrayList list = new ArrayList(records.length + 30 - eofIndex + preambleCount);
        // Example: 10 records with the end record at 9 and depth 0: one SaveStateRecord goes
        // first, both counters become 10, records 0..9 are copied, and inserting at list index 10
        // places the overlay ahead of the end record.
        if (preambleCount == eofIndex)
        {
            preambleCount += saveCount;
            eofIndex += saveCount;
            while (saveCount-- > 0)
                list.add(new SaveStateRecord());
        }
        for (int j = 0; j < preambleCount; j++)
            list.add(records[j]);
        ShortRecord2 restoreRecord = new ShortRecord2();
        restoreRecord.value = ((short)-restoreCount);
        int position = preambleCount;
        list.add(position++, restoreRecord);
        Rectangle textArea = null;
        ShortValueRecord mapModeRecord;
        // The low two bits drop the RectClipRecord flag, so styles 4..7 pick the same branch as
        // 0..3.
        int style = dominantStyle & 0x3;
        switch (style)
        {
        case 0:
            mapModeRecord = new ClipRegionRecord();
            mapModeRecord.value = 1;
            list.add(position++, mapModeRecord);
            textArea = frame;
            break;
        case 1:
            // Converts bounds back to logical units, rounding each part to the nearest integer.
            Rectangle logicalBounds = new Rectangle((int)(bounds.getMinX() * scaleDpi / dpiX + 0.5D), (int)(bounds.getMinY() * scaleDpi / dpiY + 0.5D), (int)(bounds.getWidth() * scaleDpi / dpiX + 0.5D), (int)(bounds.getHeight() * scaleDpi / dpiY + 0.5D));
            double unitsX = dpiX / 25.0F;
            double unitsY = dpiY / 25.0F;
            int mapMode = probeFactors[0];
            // take the first factor whose scaled rectangle fits into 16-bit coordinates
            for (int k = 0; k < probeFactors.length; k++)
            {
                mapMode = probeFactors[k];
                Rectangle2D.Float scaled = Canvas2.scaleRect(logicalBounds, mapMode, unitsX, unitsY);
                if ((scaled.getX() < -32768.0D) || (scaled.getX() > 32767.0D) || (scaled.getY() < -32768.0D) || (scaled.getY() > 32767.0D) || (scaled.getWidth() < -32768.0D) || (scaled.getWidth() > 32767.0D) || (scaled.getHeight() < -32768.0D) || (scaled.getHeight() > 32767.0D))
                    continue;
                textArea = new Rectangle((int)(scaled.getX() + 0.5D), (int)(scaled.getY() + 0.5D), (int)(scaled.getWidth() + 0.5D), (int)(scaled.getHeight() + 0.5D));
                break;
            }
            mapModeRecord = new ClipRegionRecord();
            mapModeRecord.value = (short)mapMode;
            list.add(position++, mapModeRecord);
            break;
        case 2:
        case 3:
            mapModeRecord = new ClipRegionRecord();
            mapModeRecord.value = (short)(style == 2 ? 7 : 8);
            list.add(position++, mapModeRecord);
            textArea = frame;
            OffsetRecord2 extentRecord = new OffsetRecord2();
            extentRecord.value = pixelBounds.getSize();
            list.add(position++, extentRecord);
            EmfPointRecordBase originRecord = new SetClipRecord();
            originRecord.point = pixelBounds.getLocation();
            list.add(position++, originRecord);
            break;
        }
        PathFillRecord fillRecord = new PathFillRecord();
        fillRecord.value = 0;
        list.add(position++, fillRecord);
        FontRecord fontRecord = new FontRecord();
        fontRecord.font = new CacheKey();
        fontRecord.font.flags = 2;
        fontRecord.font.text = "Courier";
        // Font height is the smaller of a 22nd of the height and a 30th of the width: a 1024x768
        // area gives min(34, 34) = 34, and tiny areas are raised to 1.
        fontRecord.font.top = Math.min(Math.abs(textArea.height / 22), Math.abs(textArea.width / 30));
        if (fontRecord.font.top == 0)
            fontRecord.font.top = 1;
        fontRecord.font.kerning = 1;
        fontRecord.font.italic = 2;
        fontRecord.font.boldness = 400;
        list.add(position++, fontRecord);
        TextRecord3 textRecord3 = new TextRecord3();
        textRecord3.value = 0;
        list.add(position++, textRecord3);
        SetTransformRecord setTransformRecord = new SetTransformRecord();
        setTransformRecord.value = 30;
        list.add(position++, setTransformRecord);
        WmfShortRecord wmfShortRecord = new WmfShortRecord();
        wmfShortRecord.value = 0;
        list.add(position++, wmfShortRecord);
        ClipRecord2 colorRecord = new ClipRecord2();
        colorRecord.color = new Color(255, 160, 200, 255);
        list.add(position++, colorRecord);
        SetBkModeRecord bkModeRecord = new SetBkModeRecord();
        bkModeRecord.value = 1;
        list.add(position++, bkModeRecord);
        SetMapModeRecord2 setMapModeRecord = new SetMapModeRecord2();
        setMapModeRecord.value = 13;
        list.add(position++, setMapModeRecord);
        // Three text lines are assembled from Canvas2's stored strings together with a literal,
        // Defaults.DEFAULT_NAME and Canvas2.versionTag.
        String[] lines = new String[] { Canvas2.revealString(Canvas2.scrambled[0]), Canvas2.revealString(Canvas2.scrambled[1]) + "Aspose.Imaging for Java" + Canvas2.revealString(Canvas2.scrambled[2]) + Defaults.DEFAULT_NAME + Canvas2.revealString(Canvas2.scrambled[3]), Canvas2.revealString(Canvas2.scrambled[4]) + Canvas2.versionTag + Canvas2.revealString(Canvas2.scrambled[5]) };
        // With a 1024x768 area this is min(76, 78) = 76.
        int lineHeight = Math.min(Math.abs(textArea.height / 10), Math.abs(textArea.width / 13));
        if (lineHeight == 0)
            lineHeight = 1;
        for (int n = 0; n < 3; n++)
        {
            TextRecord textRecord = new TextRecord();
            textRecord.text = new PolylineRecord();
            // getBytes uses the platform default charset.
            textRecord.text.bytes = lines[n].getBytes();
            // Lines are centred horizontally and the block of three vertically: for y 0, height
            // 768 and line height 76 the baselines fall at 270, 346 and 422.
            textRecord.text.origin = new Point((int)Math.round(textArea.getCenterX()), textArea.y + (textArea.height - lineHeight * 3) / 2 + n * lineHeight);
            list.add(position++, textRecord);
        }
        // Appends the end record and anything after it, which follow the inserted records.
        for (int n = eofIndex; n < records.length; n++)
            list.add(records[n]);
        eofIndex = (position);
        records = ((Record[])list.toArray(new Record[0]));
    }

    /**
     * Sets 96 DPI on both axes and a device area of the screen size when a display is available,
     * or 1024x768 otherwise.
     */
    private void initDefaults()
    {
        dpiY = 96.0F;
        dpiX = 96.0F;
        pixelBounds = null;
        try
        {
            if ((Toolkit.getDefaultToolkit() != null) && (!GraphicsEnvironment.isHeadless()))
                pixelBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        catch (Exception ignored)
        {
            // no screen available; the default size below is used
        }
        if (pixelBounds == null)
            pixelBounds = new Rectangle(0, 0, 1024, 768);
    }

    /**
     * Looks for a five-record run (fill value 0, brush style 1, text value 0, empty text, fill
     * value 0) and then, after it, a six-class run whose first five fields match in the same way
     * with red 5. On success probeResult holds {i, j + 5}, e.g. {3, 17} for runs at 3 and 12;
     * otherwise null.
     */
    final boolean matchPatternRecords()
    {
        Class[] firstPattern = { PathFillRecord.class, BrushStyleRecord.class, TextRecord3.class, TextRecord.class, PathFillRecord.class };
        int i = findRecordPattern(firstPattern, 0);
        int[] result = null;
        boolean matches;
        // A run starting at index 0 isn't accepted, and neither is a second run at index 0.
        if (i > 0)
        {
            // The non-short-circuit & evaluates every cast; each is already guaranteed by the
            // class match.
            matches = (((PathFillRecord)records[i]).value == 0) & (((BrushStyleRecord)records[(i + 1)]).data.style == 1) & (((TextRecord3)records[(i + 2)]).value == 0) & (((TextRecord)records[(i + 3)]).text.bytes.length == 0) & (((PathFillRecord)records[(i + 4)]).value == 0);
            if (matches)
            {
                Class[] secondPattern = { PathFillRecord.class, ColorRecord2.class, TextRecord3.class, TextRecord.class, PathFillRecord.class, ShortRecord2.class };
                int j = findRecordPattern(secondPattern, i + 5);
                if (j > 0)
                {
                    boolean secondMatches = (((PathFillRecord)records[j]).value == 0) & (((ColorRecord2)records[(j + 1)]).red == 5) & (((TextRecord3)records[(j + 2)]).value == 0) & (((TextRecord)records[(j + 3)]).text.bytes.length == 0) & (((PathFillRecord)records[(j + 4)]).value == 0);
                    if (secondMatches)
                        result = new int[] { i, j + 5 };
                }
            }
        }
        probeResult = result;
        return result != null;
    }

    /**
     * Writes the optional 22-byte placeable header, the main header and each record, all through
     * one buffer sized for the largest of them.
     */
    @Override
    protected final void encodeInto(AbstractStream stream)
    {
        Record[] savedRecords = records;
        int totalSize = 0;
        int maxSize = 0;
        if (placeable != null)
            totalSize += (maxSize = 22);
        int placeableSize = totalSize;
        if (wmfHeader != null)
        {
            int headerSize = wmfHeader.getByteSize();
            totalSize += headerSize;
            if (headerSize > maxSize)
                maxSize = headerSize;
        }
        for (int k = 0; k < records.length; k++)
        {
            int size = records[k].getSize();
            // Odd sizes are padded to even for the totals: a 7-byte record counts as 8.
            totalSize += (size += size & 0x1);
            if (size > maxSize)
                maxSize = size;
        }
        // Total size in 16-bit words, excluding the placeable header: 118 bytes give (118 + 1) / 2
        // = 59.
        wmfHeader.handle = ((totalSize - placeableSize + 1) / 2);
        wmfHeader.maxRecord = (maxSize / 2);
        try
        {
            byte[] buffer = new byte[maxSize];
            if (placeable != null)
            {
                // 22-byte placeable header with an XOR checksum
                BinaryReader.putInt(buffer, 0, -1698247209);
                BinaryReader.putShort(buffer, 4, (short)0);
                short left = (short)placeable.bounds.x;
                short top = (short)placeable.bounds.y;
                // Right and bottom are left + width and top + height, truncated to 16 bits like
                // the other edges.
                short right = (short)(placeable.bounds.x + placeable.bounds.width);
                short bottom = (short)(placeable.bounds.y + placeable.bounds.height);
                BinaryReader.putShort(buffer, 6, left);
                BinaryReader.putShort(buffer, 8, top);
                BinaryReader.putShort(buffer, 10, right);
                BinaryReader.putShort(buffer, 12, bottom);
                BinaryReader.putShort(buffer, 14, placeable.flags);
                // The checksum is the XOR of the four edge words, the flags word and a fixed
                // constant.
                short checksum = (short)(left ^ 0x5711 ^ top ^ right ^ bottom ^ placeable.flags);
                BinaryReader.putInt(buffer, 16, 0);
                BinaryReader.putShort(buffer, 20, checksum);
                stream.write(buffer, 0, 22);
            }
            if (wmfHeader != null)
            {
                int expectedSize = wmfHeader.getByteSize();
                DibPayload header = wmfHeader;
                // The 18 fixed header bytes come first, then any extra data; the total must equal
                // getByteSize or an AssertionError is thrown.
                BinaryReader.putShort(buffer, 0, header.key);
                BinaryReader.putShort(buffer, 2, header.dsVersion());
                BinaryReader.putShort(buffer, 4, wmfHeader.dsVersion);
                BinaryReader.putInt(buffer, 6, wmfHeader.handle);
                BinaryReader.putShort(buffer, 10, wmfHeader.count);
                BinaryReader.putInt(buffer, 12, wmfHeader.maxRecord);
                BinaryReader.putShort(buffer, 16, (short)0);
                int written = 18;
                if (wmfHeader.data != null)
                {
                    System.arraycopy(wmfHeader.data, 0, buffer, 18, wmfHeader.data.length);
                    written += wmfHeader.data.length;
                }
                if (expectedSize != written)
                    throw new AssertionError("Internal error writing WmfHeader");
                stream.write(buffer, 0, written);
            }
            for (int m = 0; m < records.length; m++)
            {
                int size = records[m].getSize();
                short type = records[m].getType();
                // Each record starts with its size in 16-bit words and its type; serialize must
                // return getSize(), and that count includes these 6 prefix bytes, since the write
                // starts at offset 0.
                BinaryReader.putInt(buffer, 0, (size + 1) / 2);
                BinaryReader.putShort(buffer, 4, type);
                int written = records[m].serialize(buffer, 6);
                if (size != written)
                    throw new AssertionError("Internal error writing WMF record (" + records[m].getType() + ')');
                stream.write(buffer, 0, written);
            }
        }
        finally
        {
            // Runs even on failure: restores the records reference and flushes what was written.
            records = savedRecords;
            stream.flush();
        }
    }

    @Override
    public final void paintContent(Graphics2D graphics, AffineTransform transform) throws SyncException
    {
        // With no extra transform the records play under the graphics' current transform.
        if (transform == null)
        {
            playRecords(graphics);
            return;
        }
        AffineTransform savedTransform = graphics.getTransform();
        AffineTransform combined;
        if (savedTransform == null)
            combined = new AffineTransform();
        else
            combined = (AffineTransform)savedTransform.clone();
        // concatenate applies the given transform to points before the current one; the original
        // transform is put back after playback.
        combined.concatenate(transform);
        graphics.setTransform(combined);
        playRecords(graphics);
        graphics.setTransform(savedTransform);
    }

    @Override
    public final Rect2 createCanvas()
    {
        try
        {
            if (boundsCache == null)
            {
                RecordingGraphics2 recorder = new RecordingGraphics2();
                playRecords(recorder);
                Rectangle2D recorded = recorder.copyBounds();
                if (recorded == null)
                    recorded = new Rectangle2D.Float(0.0F, 0.0F, 1.0F, 1.0F);
                // The origin is truncated and the size rounded up: recorded (2.7, 3.2, 10.1, 5.0)
                // gives (2, 3, 11, 5).
                boundsCache = new Rectangle((int)recorded.getX(), (int)recorded.getY(), (int)Math.ceil(recorded.getWidth()), (int)Math.ceil(recorded.getHeight()));
            }
            return new Rect2(boundsCache.x, boundsCache.y, boundsCache.width, boundsCache.height);
        }
        catch (SyncException e)
        {
            // SyncException leaves unchanged even though this method declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable unchanged, including checked exceptions not declared here
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
