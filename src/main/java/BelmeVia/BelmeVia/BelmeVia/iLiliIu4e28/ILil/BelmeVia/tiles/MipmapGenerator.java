/*
 * Produces a pixel buffer for one region of a page at a given reduction level. loadMipmap returns
 * an empty buffer for an empty region. Otherwise it asks buildMipChain for a result from the
 * page's stored texture, whose reduction divisor findDivisor finds by matching ceiling-divided
 * source sizes. When the page has a page bitmap, fillFromSource then paints palette-coloured
 * entries or the index map over that result. computeScale turns zoom into a factor clamped to
 * 0.1–10 for both paths, and hasUsableLayout and canReuse check the same status, texture and
 * bitmap data without drawing.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.util.data.common.lists.IntList;
import app.forms.core.internal.system.PublicKeyEncryptedException.PaletteReader;
import app.core.lib.imaging.codec.impl.raster.PixelBuffer;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.core.lib.imaging.codec.impl.raster.TileGrid;
import app.forms.image.codec.core.decoder.CodingLine;
import app.forms.image.codec.core.decoder.PageBitmap;
import app.forms.image.codec.core.decoder.PixelCursor;
import app.docs.formats.djvu.parser.core.chunks.StatusRecord;
import app.forms.core.engine.common.TypeNames.TextureSize;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.djvu.PageView;
import app.forms.core.collections.ResizableList;

public final class MipmapGenerator {

    /**
     * Build a mipmap chain for the image at the given {@code mipLevel}.
     */
    public static PixelBuffer buildMipChain(Rect2 region, int mipLevel,
                                                            double zoom, PixelBuffer out,
                                                            PageView view) {
        StatusRecord status = view.getStatus();
        // The status origin serves as the full source size; without a status both are 0, which
        // skips all texture work and returns null.
        int srcW = (status != null) ? status.getOriginX() : 0;
        int srcH = (status != null) ? status.getOriginY() : 0;

        PixelBuffer tex = null;

        if (srcW > 0 && srcH > 0) {
            double scale = computeScale(zoom, view);

            TextureSize ts = view.getTextureSize();
            if (ts != null) {
                int texW = ts.getWidth();
                int texH = ts.getHeight();

                if (texW != 0 && texH != 0 && srcW != 0 && srcH != 0) {
                    // findDivisor returns 16 when nothing below 16 matches, so the 12 limit
                    // rejects unmatched textures as well as coarse ones; source 1000x800 with
                    // texture 250x200 gives 4.
                    int div = findDivisor(srcW, srcH, texW, texH);
                    if (div > 0 && div <= 12) {
                        PixelBuffer[] result = {null};
                        Rect2 full = new Rect2(srcW, srcH, texW, texH);

                        // The requested level is a stored pyramid level: load it directly.
                        if (mipLevel == div) {
                            // Each branch passes the step between mipLevel and div; with div 4,
                            // mipLevel 4 loads step 1 and mipLevel 8 loads step 2.
                            result[0] = ts.encodeFrame(1, region, out);
                        } else if (mipLevel == div * 2) {
                            result[0] = ts.encodeFrame(2, region, out);
                        } else if (mipLevel == div * 4) {
                            result[0] = ts.encodeFrame(4, region, out);
                        } else if (mipLevel == div * 8) {
                            result[0] = ts.encodeFrame(8, region, out);
                        } else {
                            Rect2 layout = full.copy();
                            int level = 16;
                            // Halves from 16 until level * div no longer exceeds mipLevel; div 2
                            // with mipLevel 12 stops at level 4, since 8 <= 12, and the grid
                            // resamples from there.
                            while (level > 1 && mipLevel < level * div) {
                                level >>= 1;
                            }
                            // Ceiling division counts a partial last block, so 1001 over level 4
                            // gives 251.
                            int levelW = (layout.getWidth() + level - 1) / level;
                            int levelH = (layout.getHeight() + level - 1) / level;
                            // A mipLevel of 0 falls through to level 1 and reaches this division,
                            // which throws ArithmeticException.
                            int gridW = (layout.getLeft() + mipLevel - 1) / mipLevel;
                            int gridH = (layout.getY() + mipLevel - 1) / mipLevel;

                            TileGrid grid = new TileGrid(levelW, levelH, gridW, gridH);
                            grid.setTileSize(level * div, mipLevel);
                            grid.setInset(level * div, mipLevel);

                            Rect2 dest = grid.createRegion(region);
                            // The stored level is fetched for the grid's destination region with
                            // no reuse buffer, then fillLevel resamples it into out, or into a new
                            // buffer when out is null.
                            PixelBuffer tiles = ts.encodeFrame(level, dest, null);

                            result[0] = (out != null) ? out : new PixelBuffer();
                            grid.fillLevel(dest, tiles, region, result[0]);
                        }

                        tex = result[0];
                        // A scale of exactly 1.0 skips scaling. Otherwise the scale is applied
                        // once.
                        if (tex != null && scale != 1.0) {
                            tex.applyScale(scale);
                        }
                    }
                }
            }
        }

        // Null when there is no usable status or texture size, a texture dimension is zero, the
        // divisor exceeds 12, or encodeFrame returns null.
        return tex;
    }

    private static double computeScale(double zoom, PageView view) {
        StatusRecord s = view.getStatus();
        // Zoom relative to the status scale; zoom 3 over scale 0.2 gives 15, clamped to 10. A
        // status scale of 0 gives Infinity, which also clamps to 10, and non-positive zoom or no
        // status gives 1.0.
        double factor = (zoom > 0.0 && s != null) ? zoom / s.getScale() : 1.0;
        if (factor < 0.1) {
            factor = 0.1;
        } else if (factor > 10.0) {
            factor = 10.0;
        }
        return factor;
    }

    /**
     * Returns the smallest divisor from 1 to 15 whose ceiling division of both source sides equals
     * the texture size exactly; 10x7 against 4x3 fails at 2 (5x4) and matches at 3. 16 signals no
     * match.
     */
    public static int findDivisor(int srcW, int srcH, int texW, int texH) {
        for (int div = 1; div < 16; div++) {
            int divW = (srcW + div - 1) / div;
            int divH = (srcH + div - 1) / div;
            if (divW == texW && divH == texH) {
                return div;
            }
        }
        return 16;
    }

    /**
     * Applies buildMipChain's status and texture-divisor checks; when an index map exists, the
     * storage buffer must also match the source within divisor 12, as fillFromSource's index-map
     * path requires.
     */
    public static boolean hasUsableLayout(PageView view) {
        StatusRecord s = view.getStatus();
        if (s == null) {
            return false;
        }
        int srcW = s.getOriginX();
        int srcH = s.getOriginY();
        if (srcW <= 0 || srcH <= 0) {
            return false;
        }

        TextureSize ts = view.getTextureSize();
        // Without a texture size the divisor is 0, which fails the range check.
        int texDiv = (ts != null)
                ? findDivisor(srcW, srcH, ts.getWidth(), ts.getHeight())
                : 0;

        if (texDiv > 0 && texDiv <= 12) {
            if (view.getIndexMap() != null) {
                PixelBuffer st = view.getBuffer();
                int stDiv = findDivisor(srcW, srcH, st.getWidth(), st.getTop());
                return stDiv > 0 && stDiv <= 12;
            }
            return true;
        }

        return false;
    }

    /**
     * Draw the page's palette regions, or else its index map, into {@code buf}.
     */
    public static boolean fillFromSource(PixelBuffer buf,
                                                     Rect2 region, int mipLevel,
                                                     double zoom,
                                                     PageView view) {
        StatusRecord s = view.getStatus();
        if (s == null) {
            return false;
        }
        int srcW = s.getOriginX();
        int srcH = s.getOriginY();
        if (srcW <= 0 || srcH <= 0) {
            return false;
        }

        double scale = computeScale(zoom, view);

        PageBitmap regionData = view.getPageBitmap();
        if (regionData != null) {
            PaletteReader pal = view.findPalette();
            if (pal != null) {
                IntList order = new IntList();
                // order is then read as indices into both the bitmap entries and the palette index
                // array.
                view.renderSamples(region, mipLevel, 1, order);

                PixelBuffer[] palOut = {null};
                palOut[0] = null;
                boolean ok = false;
                // Every bitmap entry needs exactly one palette index; otherwise the method returns
                // false without painting into buf.
                boolean paletteReady = pal.getIndices() != null
                        && regionData.getEntries().size() == pal.getIndices().length;
                if (paletteReady) {
                    // A one-row buffer holds one pixel per palette colour, so a palette index
                    // times the pixel stride gives that colour's offset.
                    PixelBuffer intSet = new PixelBuffer().allocate(1, pal.getColors().length, null);
                    palOut[0] = intSet;
                    ok = true;
                    byte[] pix = palOut[0].getPixels();
                    int ri = palOut[0].getRedOffset();
                    int gi = palOut[0].getGreenOffset();
                    int bi = palOut[0].getBlueOffset();
                    int step = palOut[0].getPixelStride();
                    int idx = 0;
                    for (int i = 0; i < intSet.getWidth(); i++) {
                        int c = pal.getColor(i);
                        // Colours are packed as 0xRRGGBB; 0x336699 stores 0x33, 0x66 and 0x99 in
                        // the three channels.
                        pix[idx + ri] = (byte) (c >> 16);
                        pix[idx + gi] = (byte) (c >> 8);
                        pix[idx + bi] = (byte) c;
                        idx += step;
                    }
                    intSet.applyScale(scale);
                }

                PixelBuffer entry = palOut[0];
                if (!ok) {
                    return false;
                }

                // Each pass takes the palette index of the first remaining entry and pulls the
                // entries sharing it out of order. It paints them in one colour and repeats while
                // order is non-empty.
                while (order.size() > 0) {
                    int index = pal.getIndices()[order.get(0)];
                    int offset = entry.getPixelStride() * index;
                    Rect2 dirty = new Rect2();
                    ResizableList recs = new ResizableList<>();

                    // Collect the ordered entries that share this palette index.
                    int last = 0;
                    for (int i = 0; i < order.size(); i++) {
                        int g = order.get(i);
                        PixelCursor e = regionData.getEntries().get(g);
                        // The scan stops at the first entry whose left edge goes down. Entries after
                        // that point wait for a later pass.
                        if (e.getEnd() < last) {
                            break;
                        }
                        last = e.getEnd();
                        if (pal.getIndices()[g] == index) {
                            CodingLine layer = regionData.getChild(e.getNodeIndex());
                            Rect2 placed = new Rect2(
                                    e.getEnd(), e.getStart(),
                                    layer.getNext().getWidth(),
                                    layer.getNext().getTop());
                            // Grows dirty to hold placed; an empty dirty takes placed as it is.
                            dirty = dirty.isEmpty() ? placed : Rect2.union(dirty, placed);
                            recs.add(order.get(i));
                            // Removal shifts later entries down, so i steps back to recheck the
                            // same slot.
                            order.removeAt(i);
                            i--;
                        }
                    }

                    // Converts from source to level pixels, rounding left and top down and right
                    // and bottom up so partly covered level pixels stay; with mipLevel 4, source
                    // 5..14 becomes 1..4.
                    dirty.setLeft(dirty.getLeft() / mipLevel);
                    dirty.setTop(dirty.getTop() / mipLevel);
                    dirty.setRight((dirty.getRight() + mipLevel - 1) / mipLevel);
                    dirty.setBottom((dirty.getBottom() + mipLevel - 1) / mipLevel);

                    // Clipping to the region keeps painting inside the requested area; a group
                    // wholly outside it draws nothing.
                    dirty.intersectWith(region);

                    if (!dirty.isEmpty()) {
                        SampleSet buffer = new SampleSet();
                        buffer.initialize(dirty.getHeight(), dirty.getWidth(), 0);
                        // mipLevel 4 gives 17 gray levels, 0 through 16.
                        buffer.setGrayLevels(mipLevel * mipLevel + 1);

                        // The dirty origin in source pixels; subtracting it places each entry
                        // relative to the sample buffer.
                        int tileW = dirty.getLeft() * mipLevel;
                        int tileH = dirty.getTop() * mipLevel;

                        for (int i = 0; i < recs.size(); i++) {
                            int r = (Integer) recs.get(i);
                            PixelCursor e = regionData.getEntries().get(r);
                            CodingLine layer = regionData.getChild(e.getNodeIndex());
                            buffer.compositeScaled(layer.getNext(),
                                    e.getEnd() - tileW,
                                    e.getStart() - tileH, mipLevel);
                        }

                        // Table bytes are sign-extended: the alpha bits already cover r's
                        // extension, the 0xFFFF mask drops g's and 0xFF drops b's, giving an
                        // opaque 0xFFRRGGBB.
                        int r = entry.getPixels()[entry.getRedOffset() + offset];
                        int g = entry.getPixels()[entry.getGreenOffset() + offset] << 8;
                        int b = entry.getPixels()[entry.getBlueOffset() + offset] & 0xFF;
                        int color = 0xFF000000 | r << 16 | (g & 0xFFFF);
                        color |= b;
                        // The samples land at the dirty origin relative to the region, since buf
                        // covers only the region.
                        buf.drawSamples(buffer,
                                dirty.getLeft() - region.getLeft(),
                                dirty.getTop() - region.getTop(),
                                color);
                    }
                }
                // Returns true once every group is processed, even if clipping left nothing drawn.
                return true;
            }

            // Reached only when there is no palette reader. It draws from the index map through a
            // storage divisor, which here must be within 12.
            if (view.getIndexMap() != null) {
                SampleSet kernel = view.renderSamples(region, mipLevel, 1, null);
                if (kernel != null && buf != null) {
                    PixelBuffer storage = view.getBuffer();
                    int divisor = findDivisor(srcW, srcH, storage.getWidth(), storage.getTop());
                    if (divisor > 0 && divisor <= 12) {
                        buf.drawScaled(kernel, storage, divisor, mipLevel, region, scale);
                        return true;
                    }
                }
            }
        }

        // False when there is no page bitmap, or the index-map path lacks a map, samples, a target
        // buffer or a divisor within 12.
        return false;
    }

    /**
     * Return {@code true} when the region of {@code view} matches its status size
     * and the view carries texture, index map or palette data.
     */
    public static boolean canReuse(PageView view) {
        StatusRecord s = view.getStatus();
        if (s == null) {
            return false;
        }
        int srcW = s.getOriginX();
        int srcH = s.getOriginY();
        if (srcW <= 0 || srcH <= 0) {
            return false;
        }
        PageBitmap reg = view.getPageBitmap();
        // The page bitmap must exist and have exactly the status width and height.
        if (reg == null || reg.getWidth() != srcW || reg.getHeight() != srcH) {
            return false;
        }
        return view.getTextureSize() != null
                || view.getIndexMap() != null
                || view.findPalette() != null;
    }

    /**
     * Load a mipmap for the given region and level.
     */
    public static PixelBuffer loadMipmap(Rect2 region, int mipLevel,
                                                         double zoom, PixelBuffer out,
                                                         PageView view) {
        if (region.isEmpty()) {
            // An empty region returns out reallocated to 0x0, or a new buffer when out is null.
            return (out == null) ? new PixelBuffer() : out.allocate(0, 0, null);
        }

        PixelBuffer result = buildMipChain(region, mipLevel, zoom, out, view);
        // Without a page bitmap the texture result is returned as is, possibly null.
        if (view.getPageBitmap() != null) {
            if (result == null) {
                if (out == null) {
                    out = new PixelBuffer();
                }
                // When no texture result exists, the target is allocated at the region's height
                // and width, with -1 as its third argument, before the bitmap pass.
                out.allocate(region.getHeight(), region.getWidth(), -1);
                result = out;
            }
            // fillFromSource's return value is ignored, so result comes back whether painting
            // succeeded or not.
            fillFromSource(result, region, mipLevel, zoom, view);
        }
        return result;
    }
}
