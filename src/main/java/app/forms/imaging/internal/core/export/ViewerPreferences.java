/*
 * Exports an image through a CidFont writer. It throws unless the image is a SizedLayer, the
 * options are an ImageSession and the session's scale is an ImageSource. A MetafileRasterizer in
 * mode 0 turns the image into a page while the image stream's lock is held. The writer, built from
 * resolved settings, then dispatches the page, takes document info from the session and finishes.
 * If no page is produced, nothing is written to the output stream.
 */
package app.forms.imaging.internal.core.export;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import app.forms.imaging.internal.core.export2.MetafileRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.ImageSource;
import app.forms.runtime.platform.io.AbstractStream;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

/**
 * <see cref="ImageExporter"/> realization for WMF image saving.
 
 * */
public class ViewerPreferences extends ImageExporter {
    
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 interestingRect)
    {
        // The image must be a SizedLayer, because its stream supplies the lock used below.
        SizedLayer draw = Conversions.castNullable(image,  SizedLayer.class);
        if (draw == null)
        {
            throw new ArgumentException("Image not equal wmfImage.");
        }

        // Any options type other than ImageSession is rejected as not supported, not as a bad
        // argument.
        ImageSession exportingParams = Conversions.castNullable(options,  ImageSession.class);
        if (exportingParams == null)
        {
            throw new NotSupportedException(StringUtils2.concatAll("Supported only ", Conversions.getTypeInfo(ImageSession.class).getName(), " type at the moment."));
        }

        // The rasterization options come from the session's scale value, which must itself be an
        // ImageSource.
        ImageSource pdfOptions = Conversions.castNullable(exportingParams.getScale(), ImageSource.class);
        if (pdfOptions == null)
        {
            throw new ArgumentException(StringUtils2.concatAll("Expected ", Conversions.getTypeInfo(ImageSource.class).getName(), " type."));
        }

        MetafileRasterizer metaRasterizer = new MetafileRasterizer(draw, 0);
        Rotator page = null;
        // Only rasterization holds the lock; resolving settings and writing happen after it is
        // released.
        synchronized (draw.getStream().getLock())
        {
            page = metaRasterizer.applyTo(pdfOptions);
        }

        // A null page skips all writing, and the method returns without error.
        if (page != null)
        {
            DocumentOptions settings = SettingsResolver.resolveSettings(exportingParams);
            
            CidFont renderer = new CidFont(stream, settings);
            renderer.dispatch(page);

            // The document info is filled in after the page is dispatched and before finish;
            // title, subject, name and kind come from getLabels on the session.
            ParserContext context = renderer.getContext().getParserContext();
            // Type and value are filled with fixed text, the value joined with the version
            // constant; applyTo receives the current time from BlockCodec.now.
            context.setType ("Example Software Corp.");                
                context.applyTo(BlockCodec.now());
                context.setValue(StringUtils2.concatAll("Aspose.Imaging for Java", VersionInfo.VERSION));
                
                context.setLabel(exportingParams.getLabels().getTitle());
                context.setText (exportingParams.getLabels().getFooter());
                context.setName(exportingParams.getLabels().getCaption());
                context.setKind(exportingParams.getLabels().getSubtitle());

                
            // Reached only if dispatch and every document-info setter above return without
            // throwing.
            renderer.finish();
        }
    }
}
