package app.sdk.core.imaging.processing;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.format.common.processors.DecimalConverter;
import app.sdk.core.imaging.format.common.processors.BoolDecoder;
import app.sdk.core.imaging.format.common.processors.BlockCopier;
import app.sdk.core.imaging.format.common.processors.DateFieldProvider;
import app.sdk.core.imaging.format.common.processors.ColorSpace2;
import app.sdk.core.imaging.format.common.processors.AnimationRenderer;
import app.sdk.core.imaging.format.common.processors.ComposableFont;
import app.sdk.core.imaging.format.common.processors.EmfPlusIntArrayCodec;
import app.sdk.core.imaging.format.common.processors.AbstractElement;
import app.sdk.core.imaging.format.common.processors.DocumentCatalog;
import app.sdk.core.imaging.format.common.processors.BlockCodec;
import app.sdk.core.imaging.format.common.processors.CatalogChangeListener;
import app.sdk.core.imaging.format.common.processors.Type9Factory;

// Registry that maps integer ids to their ProcessorFactory implementations
public final class ProcessorRegistry {
    /**
     * Shared by every caller and filled once in the static block; ids 1 to 13 each map to exactly
     * one factory instance, so the same factory object serves every create call for its id.
     */
    private static final ObjectMap<Integer, ProcessorFactory> registry = new ObjectMap<Integer, ProcessorFactory>();

    static {
        // The insertion order does not matter, since each id is put exactly once; putting an id
        // twice here would leave only one factory for it.
        registry.addItem(2, new BlockCopier());
        registry.addItem(1, new DateFieldProvider());
        registry.addItem(12, new ColorSpace2());
        registry.addItem(11, new BlockCodec());
        registry.addItem(4, new ComposableFont());
        registry.addItem(5, new EmfPlusIntArrayCodec());
        registry.addItem(6, new DecimalConverter());
        registry.addItem(3, new AnimationRenderer());
        registry.addItem(9, new Type9Factory());
        registry.addItem(10, new CatalogChangeListener());
        registry.addItem(8, new BoolDecoder());
        registry.addItem(7, new AbstractElement());
        registry.addItem(13, new DocumentCatalog());
    }

    // Creates a TiffField from the registry for the given processor ID; returns null if not found
    public static TiffField create(int processorId, int data) {
        // An unknown id, such as 0 or 14, yields null rather than an exception, so callers must
        // check the result.
        if (registry.containsKey(processorId)) {
            ProcessorFactory processor = registry.getItem(processorId);
            // The data value is handed to the factory unchanged; the processor id itself is not
            // passed on.
            return processor.forId(data);
        } else {
            return null;
        }
    }
}
