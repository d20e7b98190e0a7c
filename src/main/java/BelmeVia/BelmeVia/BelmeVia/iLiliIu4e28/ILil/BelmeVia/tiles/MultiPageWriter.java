/*
 * Exports the pages of a DjvuDocument to a stream in the format chosen by the runtime class of the
 * given options. writePages copies the options, requires their decoder to be a Pen, and stores the
 * pen, stream and options copy in fields that resolveRegion and the export branches read.
 * resolveRegion therefore depends on writePages having set pen. Options whose class is one of the
 * four registered types take a multipage branch; any other class renders only the first page into
 * a raster image. The multipage branches write TIFF through MultiPageTiffExporter, GIF as one
 * frame per page, PSD as one layer group per page, and ImageSession options through a CidFont
 * writer. Each branch draws a page through drawRegion and releases the page afterwards.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.engine.drawing.impl.util.ParserContext;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.imaging.internal.core.export.MultiPageTiffExporter;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.core.shapes.Pen;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.shapes.ImageFlags;
import app.forms.core.shapes.ImageFormatInfo;
import app.forms.core.shapes.ImageSession;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.psd.Visitable.PsdImage;
import app.core.lib.engine.provider.GifImage;
import app.core.lib.engine.provider.Processor;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.model.labels.StringLabels;
import app.forms.core.exceptions.ConfigException;
import app.forms.imaging.djvu.PageView;
import app.forms.imaging.djvu.DjvuDocument;

public class MultiPageWriter extends WatermarkPainter {

    private DjvuDocument factory;
    /**
     * The four entries registered in the constructor decide, through indexOf, whether writePages
     * takes the multipage path.
     */
    private ResizableList<TypeWrapper> supportedTypes = new ResizableList<TypeWrapper>();
    private Pen pen;
    private AbstractStream output;
    private AbstractImageOptions context;

    public MultiPageWriter(DjvuDocument factory) {
        supportedTypes.add(Conversions.getTypeInfo(TiffDirectory.class));
        supportedTypes.add(Conversions.getTypeInfo(ImageFlags.class));
        supportedTypes.add(Conversions.getTypeInfo(ImageFormatInfo.class));
        supportedTypes.add(Conversions.getTypeInfo(ImageSession.class));
        this.factory = factory;
    }

    /**
     * If the pen's buffer differs from an empty rectangle, that one region is used for every page;
     * otherwise each page's own canvas is used.
     */
    final Rect2 resolveRegion(PageView page) {
        if (Rect2.differs(pen.getBuffer(), Rect2.empty())) {
            return pen.getBuffer();
        } else {
            return page.createCanvas();
        }
    }

    public void writePages(AbstractStream stream, AbstractImageOptions options) {
        // Later setListener calls go to this copy, not to the options object the caller passed in.
        this.context = options.copy();
        this.pen = Conversions.castNullable(options.getDecoder(), Pen.class);
        this.output = stream;
        // A missing Pen stops the export before any page is read.
        if (pen == null) {
            throw new ConfigException("Wrong MultipageOptions specified");
        } else {
            PageView[] pages = null;

            boolean multipage = supportedTypes.indexOf(ReferenceUtil.classOf(context)) >= 0;
            pages = factory.getPages();

            // Only mode 3 keeps the document's pages; modes 0 and 2 fail and any other mode leaves no pages
            if (pen.getCode() != 3) {
                ResizableList<PageView> list = new ResizableList<PageView>();
                if (pen.getCode() == 0 || pen.getCode() == 2) {
                    throw null;
                }
                pages = list.toArray(new PageView[0]);
            }
            if (!multipage) {
                // single page exporter
                RasterImage exporter = null;

                // The single-page path uses only the first page, even if more were returned.
                PageView page = pages[0];
                Rect2 theta = resolveRegion(page);
                // The listener wrapping the output stream is set before createImage, so the image
                // is created with it in place.
                context.setListener(new StreamHolder(output));
                exporter = RasterImage.class.cast(Image2.createImage(context, theta.getWidth(), theta.getHeight()));
                try {
                    exporter.setSettings(page.getSettings());
                    page.drawRegion(theta, new TileEncoder(exporter));
                    exporter.saveWithBounds(output, context, Rect2.empty());
                    // The page is released only after a successful save; the finally block closes
                    // the exporter either way.
                    PageView.release(page);
                } finally {
                    exporter.close();
                }
            } else {
                TypeWrapper type = ReferenceUtil.classOf(context);
                if (type.isSameType(Conversions.getTypeInfo(TiffDirectory.class))) {
                    TiffDirectory[] directories = {(TiffDirectory) context};
                    MultiPageTiffExporter exporter = new MultiPageTiffExporter();
                    // The options object serves as the single TIFF directory, and the exporter is
                    // told the page count.
                    exporter.writePages(output, directories[0], pages.length, new LevelLoader(this, pages, this, directories));
                } else if (type.isSameType(Conversions.getTypeInfo(ImageFlags.class))) {
                    GifImage exporter = null;

                    // The GIF canvas takes the pen's buffer size when one is set, otherwise the
                    // first page's width and height, whatever size later pages have.
                    int width = (Rect2.differs(pen.getBuffer(), Rect2.empty()) ? pen.getBuffer().getWidth() : pages[0].getWidth());
                    int height = (Rect2.differs(pen.getBuffer(), Rect2.empty()) ? pen.getBuffer().getHeight() : pages[0].getHeight());
                    context.setListener(new StreamHolder(output));
                    exporter = GifImage.class.cast(Image2.createImage(context, width, height));

                    try {
                        for (PageView page : pages) {
                            Rect2 theta = resolveRegion(page);
                            // The masks keep the low 16 bits, so a width of 70000 would become
                            // 4464.
                            GifFrame frame = new GifFrame(theta.getWidth() & 0xffff, 0xffff & theta.getHeight());
                            try {
                                frame.setBitsPerPixel((byte) 8);
                                page.drawRegion(theta, new TileEncoder(frame));
                                exporter.addBlock(frame);
                            } catch (Throwable ex) {
                                frame.dispose();
                                throw ex;
                            }
                            PageView.release(page);
                        }
                        // After all pages are added, the block at index 0 is removed and disposed
                        // before saving; the finally block disposes it even if removal throws.
                        Processor t = exporter.getBlocks()[0];
                        try {
                            exporter.removeBlock(t);
                        } finally {
                            Conversions.castNullable(t, Disposable2.class).dispose();
                        }
                        exporter.save();
                    } finally {
                        exporter.close();
                    }
                } else if (type.isSameType(Conversions.getTypeInfo(ImageFormatInfo.class))) {
                    ResizableList<String> layerNames = new ResizableList<String>();
                    for (PageView page : pages) {
                        // Each layer name is the page number as text; setCapacity trims the list
                        // to its size on every pass.
                        layerNames.add(IntConversions.formatInt(page.getPageNumber()));
                        layerNames.setCapacity(layerNames.size());
                    }
                    PsdImage psdExporter;
                    LayerGroup[] psdGroup = new LayerGroup[pages.length];
                    try {
                        context.setListener(new StreamHolder(output));
                        // Pages are walked from last to first into mirrored slots: with 3 pages,
                        // i=2 fills slot 0 and i=0 fills slot 2, so the array ends up in page
                        // order reversed.
                        for (int i = pages.length - 1; i >= 0; i--) {
                            PageView page = pages[i];
                            Rect2 theta = resolveRegion(page);
                            LayerGroup group = new LayerGroup();
                            try {
                                // The layer spans from (0,0) to the resolved region's width and
                                // height.
                                group.setTop(0);
                                group.setLeft(0);
                                group.setBottom(theta.getHeight());
                                group.setRight(theta.getWidth());
                                TileEncoder layer = new TileEncoder(group);
                                page.drawRegion(theta, layer);

                                group.setBlendMode((byte) 0);
                                group.setName(layerNames.get(i));
                                // 255 is the largest unsigned byte value, so the layer is fully
                                // opaque.
                                group.setOpacity((byte) 255);
                                // Channels are refreshed after drawing and after the blend mode,
                                // name and opacity are set.
                                group.refreshChannels();
                                psdGroup[pages.length - 1 - i] = group;
                            } catch (Throwable ex) {
                                group.dispose();
                                throw ex;
                            }
                            PageView.release(page);
                        }
                        // The PSD canvas size comes from the last slot of psdGroup, the group built
                        // for the first page.
                        psdExporter = (PsdImage) Image2.createImage(context, psdGroup[psdGroup.length - 1].getLayerBounds().getWidth(), psdGroup[psdGroup.length - 1].getLayerBounds().getHeight());
                        try {
                            psdExporter.setLayers(psdGroup);
                            psdExporter.save();
                        } finally {
                            psdExporter.close();
                        }
                    } catch (Throwable ex) {
                        for (DisposableResource r : psdGroup) {
                            if (r != null && !r.isDisposed()) {
                                r.dispose();
                            }
                        }
                        throw ex;
                    }
                } else if (type.isSameType(Conversions.getTypeInfo(ImageSession.class))) {
                    ImageSession imageOptions = (ImageSession) context;
                    // The ImageSession options are resolved into DocumentOptions for the writer,
                    // which writes straight to the stored output stream.
                    DocumentOptions properties = SettingsResolver.resolveSettings(imageOptions);
                    CidFont exporter = new CidFont(this.output, properties);

                    for (PageView page : pages) {
                        Rect2 theta = resolveRegion(page);

                        // The frame is sized by the page's width and height, while the pixels
                        // drawn come from the resolved region, which may be the pen's buffer.
                        FrameImage eImage = new FrameImage(FloatPoint.EMPTY, new FloatSize(page.getWidth(), page.getHeight()));
                        page.drawRegion(theta, new TileEncoder(eImage));
                        // Each page is wrapped in its own layout node of the page's size and
                        // dispatched before the page is released.
                        CompositeNode layout = new Rotator(page.getWidth(), page.getHeight());
                        layout.addChild(eImage);
                        exporter.dispatch(layout);
                        PageView.release(page);
                    }
                    // Document metadata is filled after all pages are dispatched: a fixed type
                    // string, the current time, a product string joined with VersionInfo.VERSION,
                    // and the labels' title, footer, caption and subtitle.
                    ParserContext info = exporter.getContext().getParserContext();
                    info.setType("Example Software Co.");
                    info.applyTo(BlockCodec.now());
                    info.setValue(StringUtils2.concatAll("Aspose.Imaging for Java", " ", VersionInfo.VERSION));
                    StringLabels settings = imageOptions.getLabels();
                    info.setLabel(settings.getTitle());
                    info.setText(settings.getFooter());
                    info.setName(settings.getCaption());
                    info.setKind(settings.getSubtitle());
                    // finish is called only after the metadata is set.
                    exporter.finish();
                } else {
                    throw new ConfigException(StringUtils2.format("Format do not support multilayering. Please use another file format(Pdf, Gif, Tiff)"));
                }
            }
        }
    }
}
