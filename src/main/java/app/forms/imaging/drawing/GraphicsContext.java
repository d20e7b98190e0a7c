/*
 * Turns drawing calls on one Image2 into raster commands and paints them onto that image. Each
 * public draw method builds a command object and hands it to submit, which stamps it with the
 * context's current flags, hint, smoothing, compositing, clip and region. Outside recording,
 * submit paints that single command at once through EffectPainter and InterlacedTiler. Between
 * beginRecording and endRecording, commands are queued in a recorder and painted in batches by
 * flushRecorder. The recorder is either a 1024-entry in-memory buffer that flushes itself when
 * full, or a temp-file-backed list chosen when the image's resources report limited. A write lock
 * guards the recording flag and every recorder switch.
 */
package app.forms.imaging.drawing;

import app.forms.graphics.nodes.Size;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import imaging.engine.core.graphics.render.pipeline.effects.BoundedEffect;
import imaging.engine.core.graphics.render.pipeline.effects.MaskEffect;
import imaging.engine.core.graphics.render.pipeline.effects.DrawEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ObjectRef;
import imaging.engine.core.graphics.render.pipeline.effects.OutlineRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ReferenceValue;
import imaging.engine.core.graphics.render.pipeline.effects.SimpleRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.TextRenderTask;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import app.forms.engine.graphics.base.convert.GlyphMetricsUtil;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.EffectPainter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterTarget;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.forms.lib.common.graphics.core.drawing.TextMeasurer2;
import app.lib.core.document.runtime.system.util.ReadWriteGuard;
import app.forms.runtime.platform.io.AsyncFileStream;

/**
 * The target image is fixed at construction; the setters change state only for commands submitted
 * after them, because submit reads the state at submit time.
 */
public final class GraphicsContext
{
    private final Image2 sourceImage;

    /**
     * Stamped onto each command through copy(); starts as the whole image rectangle and may be set
     * to null, in which case commands get a null pixel type.
     */
    private Area2 region;

    /**
     * Null until setClipRegion is called; while null, setClipTo has no effect and commands receive
     * a null layout.
     */
    private Box clip;

    /**
     * True between beginRecording and endRecording; submit reads it once without the lock as a
     * fast check, then again under the lock.
     */
    private boolean recording;

    /**
     * Non-null only while recording; endRecording disposes it and sets it back to null.
     */
    private CommandRecorder recorder;

    /**
     * In-memory recorder used when the image's resources are not limited; it paints through its
     * owner whenever the buffer reaches its cap.
     */
    static final class BoundedRecorder implements CommandRecorder
    {
        public BoundedRecorder(GraphicsContext owner)
        {
            this.owner = owner;
        }

        /**
         * Cap on buffered commands and the list's initial capacity. Example: the 1025th submit
         * first flushes the 1024 queued commands, then queues itself, leaving one.
         */
        private final int max = 1024;

        private final GraphicsContext owner;

        private final IndexedList<RasterTarget>
            commands = new ResizableList<RasterTarget>(max);

        @Override
        public void submit(RasterTarget t)
        {
            // Flush the buffered commands to the image once the buffer is full.
            if (commands.size() >= max)
            {
                // flushRecorder reads and clears owner.recorder, so this works only while this
                // object is the owner's current recorder.
                owner.flushRecorder();
            }
            commands.add(t);
        }

        @Override
        public void dispose()
        {

        }

        @Override
        public IndexedList<RasterTarget> getCommands()
        {
            return commands;
        }
    }

    /**
     * Recorder for limited resources: commands go to a list backed by a temporary file rather than
     * memory, and it never flushes on size, so every command waits for endRecording.
     */
    static final class PooledRecorder extends DisposableResource implements CommandRecorder
    {
        public PooledRecorder()
        {
            // The temp file lives until onDispose deletes it.
            tempPath = FileSystem.getTempFileName();

            stream = FileChecker.openFile(tempPath);

            items = FileBackedList
                    .wrap(
                            RasterTarget.class,
                            ArrayBase.asList(new RasterTarget[0]),
                            new BinaryWriter(stream));
        }

        private final IndexedList<RasterTarget> items;

        private final String tempPath;

        private final AsyncFileStream stream;

        @Override
        public void submit(RasterTarget t)
        {
            items.add(t);
        }

        @Override
        protected void onDispose()
        {
            // The stream is closed before the file is deleted; a RuntimeException from either step
            // is swallowed so the base disposal still runs.
            try
            {
                stream.dispose();

                FileChecker.delete(tempPath);
            }
            catch (RuntimeException e)
            {

            }

            super.onDispose();
        }

        @Override
        public IndexedList<RasterTarget> getCommands()
        {
            return items;
        }
    }

    interface CommandRecorder extends Disposable2
    {
        void submit(RasterTarget t);

        IndexedList<RasterTarget> getCommands();
    }

    /**
     * Paints every queued command in one pass over a canvas of the source image, which must be a
     * RasterImage or the cast throws. The finally block empties the queue and lets the image's
     * resources collect memory even when painting fails, so a failed batch is dropped rather than
     * painted again.
     */
    private void flushRecorder()
    {
        try
        {
            IndexedList<RasterTarget> targets = recorder.getCommands();

            RasterImage rasterImage = (RasterImage)sourceImage;

            EffectPainter work = new EffectPainter(rasterImage, targets);

            InterlacedTiler.processWithMode(sourceImage.createCanvas(), work, sourceImage);
        }
        finally
        {
            recorder.getCommands().clear();

            sourceImage.getResources().gcIfLowMemory();
        }
    }

    /**
     * The region starts as the full image; for example, a 640x480 image gives Rect2(0, 0, 640,
     * 480).
     */
    public GraphicsContext(Image2 sourceImage)
    {
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage");
        }

        this.sourceImage = sourceImage;

        this.region = new Area2(new Rect2(0, 0, sourceImage.getWidth(), sourceImage.getHeight()));
    }

    private int flags = 0;

    private int hint = 0;

    private int smoothing = 0;

    private int compositing = 0;

    /**
     * Alpha and scale are only stored and returned by this class; submit does not stamp them onto
     * commands.
     */
    private int alpha = 3;

    private float scale = 1;

    /**
     * Creates a throwaway TextMeasurer2 and returns its resolution value, closing the measurer in
     * every case.
     */
    public static float getDefaultLineSpacing()
    {
        TextMeasurer2 tm = TextMeasurer2.create();

        try
        {
            return tm.getResolution();
        }
        finally
        {
            tm.close();
        }
    }

    /**
     * Write lock that serializes the start and end of recording and every queued submit.
     */
    private final ReadWriteGuard lock = new ReadWriteGuard();

    /**
     * Same pattern as getDefaultLineSpacing, but returns the measurer's scale.
     */
    public static float getDefaultFontSize()
    {
        TextMeasurer2 tm = TextMeasurer2.create();

        try
        {
            return tm.getScale();
        }
        finally
        {
            tm.close();
        }
    }

    public final void setHint(int value)
    {
        // The hint is fixed; the argument is not used.
        hint = 7;
    }


    /**
     * The parameter shadows the field, so this draws another image into the context's image. Outer
     * bounds are the destination area and inner bounds the whole source image, so the full source
     * is mapped onto the area.
     */
    private void drawBitmap(Image2 sourceImage, FloatRectangle area)
    {
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage");
        }

        FloatRectangle destRect = new FloatRectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());

        BoundedEffect target = new BoundedEffect();

        target.setSource(sourceImage);

        target.applyOuterBoundsTo(area);

        target.applyInnerBoundsTo(destRect);

        target.setRadius(2);

        target.setShader(null);

        submit(target);
    }

    /**
     * Flushes any queued commands, then disposes and clears the recorder, all under the write
     * lock; calling it when not recording does nothing.
     */
    public final void endRecording()
    {
        lock.lockWrite();

        try
        {
            if (recording)
            {
                recording = false;

                // The size check skips a paint pass, and its RasterImage cast, when nothing was
                // queued.
                if (recorder.getCommands().size() > 0)
                {
                    flushRecorder();
                }

                recorder.dispose();

                recorder = null;
            }
        }
        finally
        {
            lock.unlockWrite();
        }
    }

    /**
     * Builds a TextRenderTask whose style is the image and whose nodes are the given points, sets
     * its flags to 2, and submits it.
     */
    public final void drawImage(Image2 art, FloatPoint[] pdt, FloatRectangle region,
                                int width, KerningPairAdjuster delta)
    {
        if (art == null)
        {
            throw new ArgumentNullException("image");
        }

        TextRenderTask c = new TextRenderTask();

        c.setStyle(art);

        c.setNodes(pdt);

        c.applyState(region);

        c.setFlags(2);

        c.setTarget(delta);

        submit(c);
    }

    public final int getAlpha()
    {
        return alpha;
    }

    public final float getScale()
    {
        return scale;
    }

    public final void setScale(float value)
    {
        scale = value;
    }

    /**
     * Returns a new Box built from the clip, so a queued command keeps the clip as it was at
     * submit time instead of sharing the context's own object; null stays null.
     */
    private Box copyClip()
    {
        if (clip == null)
        {
            return null;
        }
        return new Box(clip);
    }

    // While recording, the command is queued; otherwise it is painted onto the image at once.
    private void submit(RasterTarget item)
    {
        // Set only when the command was queued; otherwise the immediate path below paints it.
        boolean flag = false;

        if (recording)
        {
            lock.lockWrite();

            try
            {
            // Checked again after taking the lock, because endRecording may have run between the
            // first check and the lock.
            if (recording)
            {
                flag = true;

                // Mapping of state onto the command: flags to depth, hint to originY, smoothing to
                // channels, compositing to originX, clip to layout and region to pixel type.
                item.setDepth(flags);

                item.setOriginY(hint);

                item.setChannels(smoothing);

                item.setOriginX(compositing);

                item.setLayout(copyClip());

                item.setPixelType(region != null ? region.copy() : null);

                recorder.submit(item);

                sourceImage.writeToStream(true);
            }
            }
            finally
            {
                lock.unlockWrite();
            }
        }

        // Reached when not recording, including when recording ended while this call waited for
        // the lock; the same state is stamped, then this one command is painted on the spot.
        if (!flag)
        {
            item.setDepth(flags);

            item.setOriginY(hint);

            item.setChannels(smoothing);

            item.setOriginX(compositing);

            item.setLayout(copyClip());

            item.setPixelType(region != null ? region.copy() : null);

            EffectPainter works = new EffectPainter(
                    Conversions.castNullable(sourceImage.asImage(), RasterImage.class),
                    ArrayBase.asList(new RasterTarget[]{item}));

            InterlacedTiler.processWithMode(sourceImage.createCanvas(), works, sourceImage);

            sourceImage.writeToStream(true);
        }
    }

    /**
     * Starting while already recording ends the current session first, flushing its queued
     * commands, then opens a new one.
     */
    public final void beginRecording()
    {
        lock.lockWrite();

        if (recording)
        {
            endRecording();
        }

        recording = true;

        // Limited resources get the temp-file recorder; otherwise the 1024-entry in-memory buffer
        // is used.
        recorder = sourceImage.getResources().isLimited() ? new PooledRecorder() : new BoundedRecorder(this);

        lock.unlockWrite();
    }

    /**
     * Measures the text with a typographic format, then widens only the width for style: italic
     * multiplies it by 1.3 and bold by 1.05. Example: a measured width of 100 for bold italic
     * becomes 100 * 1.3 * 1.05 = 136.5 before conversion to int, and the height is not adjusted.
     */
    public static Size measureString(Font2 s, String rect)
    {
        FontSpec font = GlyphMetricsUtil.toBoundsWithIndex(s, 2);

        // The nested finally blocks close the measurer before the font spec, and still dispose the
        // font spec if creating the measurer throws.
        try
        {
            TextMeasurer2 tm = TextMeasurer2.createWithHints(2, 2, 2);

            try
            {
                StringFormat sf = new StringFormat(StringFormat.createGenericTypographic());

                sf.setFormatFlags(sf.getFormatFlags() | 0x800);

                FloatSize r = tm.measure(rect, font, FloatSize.EMPTY.copy(), sf);

                float width = r.getWidth();

                // Style bits: 2 italic, 1 bold.
                if ((s.getStyle() & 2) != 0)
                {
                    width *= 1.3f;
                }

                if ((s.getStyle() & 1) != 0)
                {
                    width *= 1.05f;
                }

                return new Size(Conversions.floatToInt(width), Conversions.floatToInt(r.getHeight()));
            }
            finally
            {
                tm.close();
            }
        }
        finally
        {
            font.dispose();
        }
    }

    /**
     * Shared by drawString and drawTextAt; the outline flag picks OutlineRenderTask over a plain
     * ObjectRef, and the text, font and brush must be non-null.
     */
    private void drawText(String string, Font2 font, ZoomLevel brush, FloatRectangle area,
                          TabStopFormat format, boolean outline)
    {
        if (string == null)
        {
            throw new ArgumentNullException("s");
        }

        if (font == null)
        {
            throw new ArgumentNullException("font");
        }

        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }

        ObjectRef target = outline ? new OutlineRenderTask() : new ObjectRef();

        target.setOwner(brush);

        target.copyBoundsInto(area);

        target.setFormat(format);

        target.setFont(font);

        target.setText(string);

        submit(target);
    }

    public final void drawString(String s, Font2 font, ZoomLevel brush, FloatPoint origin,
                                 TabStopFormat format)
    {
        // Lays the text out from the origin with an empty size and draws it without outline.
        drawText(s, font, brush, new FloatRectangle(origin, new Size()), format, false);
    }

    public final Image2 getSource()
    {
        return sourceImage;
    }

    /**
     * Strokes the path with the pen through a ReferenceValue command; the path is checked for null
     * before the pen.
     */
    public final void drawOutline(Pen pen, Path2 path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        if (pen == null)
        {
            throw new ArgumentNullException("pen");
        }

        ReferenceValue target = new ReferenceValue();

        target.setPath(path);

        target.setPen(pen);

        submit(target);
    }

    /**
     * Fills by submitting a MaskEffect that uses the path as its mask and the brush as its owner.
     */
    public final void fillPath(ZoomLevel brush, Path2 path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }

        MaskEffect work = new MaskEffect();

        work.setMask(path);

        work.setOwner(brush);

        submit(work);
    }

    /**
     * Returns the live clip object, not a copy, so changes made to it affect later commands.
     */
    public final Box getClip()
    {
        return clip;
    }

    public final boolean isRecording()
    {
        return recording;
    }

    public final void drawTextAt(String string, Font2 font, ZoomLevel brush, float x, float y)
    {
        // Uses a zero-size rectangle at (x, y) with no format, drawn as outline.
        drawText(string, font, brush, new FloatRectangle(x, y, 0, 0), null, true);
    }

    public final Area2 getRegion()
    {
        return region;
    }

    /**
     * Submits a SimpleRenderTask carrying the shape's state.
     */
    public final void drawShape(Color2 shape)
    {
        DrawEffect target = new SimpleRenderTask();

        target.applyStateTo(shape);

        submit(target);
    }

    /**
     * sourceX and sourceY become the destination area's position. Example: a 100x50 image with
     * (10, 20, 200, 100) is mapped whole onto the area at (10, 20) sized 200x100.
     */
    public final void drawBitmapRect(
            Image2 sourceImage,
            int sourceX,
            int sourceY,
            int destWidth,
            int destHeight)
    {
        drawBitmap(sourceImage, new FloatRectangle(sourceX, sourceY, destWidth, destHeight));
    }

    public final void setAlpha(int value)
    {
        alpha = value;
    }

    public final void setSmoothing(int value)
    {
        smoothing = value;
    }

    public final void setClipTo(Box perimeter, int cropMode)
    {
        // Always combined with mode 0; cropMode is not used.
        if (clip != null)
        {
            // Reached only when a clip exists; with a null clip the perimeter is ignored and the
            // clip stays null.
            clip.concat(perimeter, 0);
        }
    }

    /**
     * Stores the given Box itself; null clears the clip.
     */
    public final void setClipRegion(Box value)
    {
        clip = value;
    }

    public final void setFlags(int value)
    {
        // The flags are fixed; the argument is not used.
        flags = 4;
    }

    public final void setCompositing(int value)
    {
        compositing = value;
    }

    /**
     * Null is accepted; submitted commands then get a null pixel type.
     */
    public final void setRegion(Area2 region)
    {
        this.region = region;
    }
}
