/*
 * Picks an export provider for an image and its options, and turns it into an encoder. A private
 * static list is filled once in the static initializer and is not changed anywhere else in this
 * class. findFactory scans that list from the last entry to the first under a shared lock, and
 * returns the first provider whose canExport accepts the pair. create calls findFactory and asks
 * the chosen provider for an exporter, so both methods use the same search order.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.internal.core.export.BitmapExportProvider;
import app.forms.imaging.internal.core.export.BmpExportFactory;
import app.forms.imaging.internal.core.export.CanvasExportFactory;
import app.forms.imaging.internal.core.export.ConditionalExportFactory;
import app.forms.imaging.internal.core.export.ContentExportSupport;
import app.forms.imaging.internal.core.export.DefaultExportProvider;
import app.forms.imaging.internal.core.export.DefaultWriterFactory;
import app.forms.imaging.internal.core.export.DocumentExporterFactory;
import app.forms.imaging.internal.core.export.ElementExportSupport;
import app.forms.imaging.internal.core.export.EmfExportFactory;
import app.forms.imaging.internal.core.export.FallbackExportFactory;
import app.forms.imaging.internal.core.export.GraphicsExportFactory;
import app.forms.imaging.internal.core.export.ImageExportProvider;
import app.forms.imaging.internal.core.export.ImageExportSupport;
import app.forms.imaging.internal.core.export.ImageWriterFactory;
import app.forms.imaging.internal.core.export.LayeredExporterFactory;
import app.forms.imaging.internal.core.export.MetaImageExportSupport;
import app.forms.imaging.internal.core.export.MetafileExportFactory;
import app.forms.imaging.internal.core.export.MetafileExportProvider;
import app.forms.imaging.internal.core.export.PathExportFactory;
import app.forms.imaging.internal.core.export.PlainImageExportFactory;
import app.forms.imaging.internal.core.export.RasterExportFactory;
import app.forms.imaging.internal.core.export.RasterExportSupport;
import app.forms.imaging.internal.core.export.RasterExporterFactory;
import app.forms.imaging.internal.core.export.RasterExporterProvider;
import app.forms.imaging.internal.core.export.SvgExportFactory;
import app.forms.imaging.internal.core.export.TiffExportHandler;
import app.forms.imaging.internal.core.export.WebpExporterFactory;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Provides the registry of export factories.
/// </summary>
public final class FactoryRegistry {
    
    /// <summary>
    /// The registered factories.
    /// </summary>
    private static final List<ExportProvider> handlers;
    
    /// <summary>
    /// The synchronization object.
    /// </summary>
    private static Object lock;
    
    /// <summary>
    /// Finds the factory for the specified context, searching the latest registered factories first.
    /// </summary>
    /// <param name="context">The rendering context.</param>
    /// <param name="properties">The property set for the exporter.</param>
    /// <returns>The factory if found; otherwise, null.</returns>
    public static ExportProvider findFactory(Image2 context, AbstractImageOptions properties) {
        // Guards the whole scan with the lock object that the static initializer creates together
        // with the list.
        synchronized(FactoryRegistry.lock) {
            // This holds the list size, not the last index, so the loop starts at size - 1; with
            // the 28 entries registered below, i runs from 27 (DefaultWriterFactory) down to 0
            // (DocumentExporterFactory).
            final int lastIndex = handlers.size();
            for (int i = lastIndex - 1; i >= 0; i--) {
                final ExportProvider factory = handlers.get(i);
                // The first provider that accepts wins, and the providers before it in the list
                // are never asked.
                if (factory.canExport(context, properties)) {
                    return factory;
                }
            }
        }
        // Reached when no provider accepts the image and options.
        return null;
    }
    
    static {
        // Both the list and the lock are assigned before any provider is added, and class
        // initialization completes before findFactory can run.
        handlers = new ArrayList<ExportProvider>();
        lock = new Object();
        // Registration order is priority order in reverse: this first entry is checked last, and
        // the final entry, DefaultWriterFactory, is checked first. A provider added lower in this
        // block therefore takes precedence over every provider above it that accepts the same
        // input.
        handlers.add(new DocumentExporterFactory());
        handlers.add(new ImageExportProvider());
        handlers.add(new GraphicsExportFactory());
        handlers.add(new MetafileExportProvider());
        handlers.add(new PathExportFactory());
        handlers.add(new RasterExportSupport());
        handlers.add(new EmfExportFactory());
        handlers.add(new FallbackExportFactory());
        handlers.add(new BitmapExportProvider());
        handlers.add(new PlainImageExportFactory());
        handlers.add(new ConditionalExportFactory());
        handlers.add(new ImageExportSupport());
        handlers.add(new MetafileExportFactory());
        handlers.add(new ImageWriterFactory());
        handlers.add(new RasterExportFactory());
        handlers.add(new SvgExportFactory());
        handlers.add(new ContentExportSupport());
        handlers.add(new RasterExporterProvider());
        handlers.add(new DefaultExportProvider());
        handlers.add(new RasterExporterFactory());
        handlers.add(new MetaImageExportSupport());
        handlers.add(new LayeredExporterFactory());
        handlers.add(new BmpExportFactory());
        handlers.add(new TiffExportHandler());
        handlers.add(new WebpExporterFactory());
        handlers.add(new CanvasExportFactory());
        handlers.add(new ElementExportSupport());
        handlers.add(new DefaultWriterFactory());
    }
    
    /// <summary>
    /// Creates the specified exporter for the current context.
    /// </summary>
    /// <param name="image">The image to process.</param>
    /// <param name="properties">The property set for the exporter.</param>
    /// <returns>The exporter if found; otherwise, null.</returns>
    public static ImageEncoder create(Image2 image, AbstractImageOptions properties) {
        // Goes through findFactory, so it takes the same lock and follows the same
        // last-registered-first order.
        final ExportProvider factory = findFactory(image, properties);
        // Returns null rather than throwing when no provider matches, so callers must check the
        // result.
        return (factory != null) ? factory.createExporter() : null;
    }
}
