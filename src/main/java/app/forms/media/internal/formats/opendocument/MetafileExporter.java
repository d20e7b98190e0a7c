/*
 * Writes a shape-provider image to a document stream as pages plus metadata. exportImage checks
 * the image, the options and the options' scale record, resolves document settings from the
 * session, and opens a CidFont writer on the stream with them. Each page is built by
 * MetafileRasterizer in mode 0 and passed to the writer: one page per child of a composite image,
 * otherwise one page. The parser context is then filled with producer and label metadata, and
 * finish is called, so pages go out before the metadata and finish comes last.
 */
package app.forms.media.internal.formats.opendocument;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.imaging.internal.core.export.ImageExporter;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.formats.reader.BaseReader.ShapeProvider;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import app.forms.core.shapes.ImageRecord;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.Shape2;
import app.forms.model.labels.StringLabels;
import app.forms.imaging.composite.CompositeShape;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;

/**
 * An exporter class that renders an OD image and writes it as a document.
 */
public class MetafileExporter extends ImageExporter {
    /**
     * Builds one page canvas in document mode (0) and hands it to the writer; when the rasterizer
     * returns null the page is skipped and nothing is dispatched.
     */
    private static void renderPage(ShapeProvider provider,Shape2 options,CidFont forwarder){
        MetafileRasterizer painter=new MetafileRasterizer(provider,0);
        Rotator enc=painter.applyTo(options);
        if(enc!=null){
            forwarder.dispatch(enc);
        }
    }
    /**
     * Exports an image into the stream with the specified options.
     *
     * @param image The image.
     * @param stream The stream.
     * @param options The options.
     * @param bounds The bounds rectangle.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        // castNullable yields null when the image is not a ShapeProvider, and that case is
        // reported as an ArgumentException.
        ShapeProvider provider=Conversions.castNullable(image, ShapeProvider.class);
        if (provider == null) {
            throw new ArgumentException("Image not equal OdImage.");
        }
        // Only an ImageSession is accepted, because its scale record and labels are both read
        // later.
        ImageSession session=Conversions.castNullable(options,ImageSession.class);
        if(session==null){
            throw new NotSupportedException(StringUtils2.concatAll("Supported only ", Conversions.getTypeInfo(ImageSession.class).getName(), " type at the moment."));
        }
        // The scale record is what every renderPage call receives as the rasterizer's options.
        ImageRecord record=Conversions.castNullable(session.getScale(), ImageRecord.class);
        if(record==null){
            throw new ArgumentException(StringUtils2.concatAll("Expected ", Conversions.getTypeInfo(ImageRecord.class).getName(),  " type."));
        }
        // The settings must be resolved before the writer is created, because CidFont takes them
        // in its constructor.
        final DocumentOptions settings=SettingsResolver.resolveSettings(session);
        final CidFont forwarder=new CidFont(stream,settings);
        CompositeShape composite=Conversions.castNullable(provider, CompositeShape.class);
        if (composite!= null) {
            // Each layer of a composite image is rendered on its own.
            Image2[] layers=composite.getChildren();
            for(int i=0;i<layers.length;++i) {
                // Each child takes the composite's tag before it is rendered; the cast on the next
                // line throws ClassCastException for a child that is not a ShapeProvider.
                layers[i].setTag(composite.getTag());
                renderPage((ShapeProvider)layers[i],record,forwarder);
            }
        } else {
            renderPage(provider,record,forwarder);
        }
        // Metadata is set only after every page has been dispatched.
        ParserContext prop=forwarder.getContext().getParserContext();
        prop.setType("Example Vendor Inc.");
        prop.applyTo(BlockCodec.now());
        prop.setValue(StringUtils2.concatAll("ExampleVendor.Graphics for Java", " ", VersionInfo.VERSION));
        // The session labels map as follows: title to label, footer to text, caption to name, and
        // subtitle to kind.
        StringLabels labels=session.getLabels();
        prop.setLabel(labels.getTitle());
        prop.setText(labels.getFooter());
        prop.setName(labels.getCaption());
        prop.setKind(labels.getSubtitle());
        forwarder.finish();
    }
}
