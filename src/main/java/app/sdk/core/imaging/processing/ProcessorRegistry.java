/*
 * Maps processor ids to ProcessorFactory instances, and create uses the matching factory to turn
 * an id and a value into a TiffField. The map is static and filled once in the static initializer,
 * so every call to create shares the same factory objects.
 */
package app.sdk.core.imaging.processing;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.formats.tiff.fieldfactories.DecimalConverter;
import app.forms.imaging.formats.tiff.fieldfactories.BoolDecoder;
import app.forms.imaging.formats.tiff.fieldfactories.BlockCopier;
import app.forms.imaging.formats.tiff.fieldfactories.DateFieldProvider;
import app.forms.imaging.formats.tiff.fieldfactories.ColorSpace2;
import app.forms.imaging.formats.tiff.fieldfactories.AnimationRenderer;
import app.forms.imaging.formats.tiff.fieldfactories.ComposableFont;
import app.forms.imaging.formats.tiff.fieldfactories.EmfPlusIntArrayCodec;
import app.forms.imaging.formats.tiff.fieldfactories.AbstractElement;
import app.forms.imaging.formats.tiff.fieldfactories.DocumentCatalog;
import app.forms.imaging.formats.tiff.fieldfactories.BlockCodec;
import app.forms.imaging.formats.tiff.fieldfactories.CatalogChangeListener;
import app.forms.imaging.formats.tiff.fieldfactories.IntArrayValueFactory;

// Registry that maps integer ids to their ProcessorFactory implementations
public final class ProcessorRegistry {
    private static final ObjectMap<Integer, ProcessorFactory> registry = new ObjectMap<Integer, ProcessorFactory>();

    static {
        // Registers ids 1 through 13, one factory instance each, created once when the class
        // loads.
        registry.addItem(2, new BlockCopier());
        registry.addItem(1, new DateFieldProvider());
        registry.addItem(12, new ColorSpace2());
        registry.addItem(11, new BlockCodec());
        registry.addItem(4, new ComposableFont());
        registry.addItem(5, new EmfPlusIntArrayCodec());
        registry.addItem(6, new DecimalConverter());
        registry.addItem(3, new AnimationRenderer());
        registry.addItem(9, new IntArrayValueFactory());
        registry.addItem(10, new CatalogChangeListener());
        registry.addItem(8, new BoolDecoder());
        registry.addItem(7, new AbstractElement());
        registry.addItem(13, new DocumentCatalog());
    }

    // Creates a TiffField from the registry for the given processor ID; returns null if not found
    public static TiffField create(int processorId, int data) {
        // The id chooses the factory, and data is passed unchanged to its forId. For example,
        // create(6, x) returns DecimalConverter's forId(x), while an id outside 1 to 13, such as 0
        // or 14, returns null.
        if (registry.containsKey(processorId)) {
            ProcessorFactory processor = registry.getItem(processorId);
            return processor.forId(data);
        } else {
            return null;
        }
    }
}
