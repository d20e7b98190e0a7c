/*
 * Registers the serializer for each document-model type with Registry the first time init runs;
 * later calls return without registering anything. Most types get their own codec instance, while
 * two groups of four share one ObjectSerializer and one ValueCodec.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.ElementList;
import app.forms.core.media.model.EncodingSourceBase;
import app.forms.core.media.model.FloatValueNode;
import app.forms.core.model.Item;
import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;
import app.forms.core.model.SessionHolder;
import app.forms.core.model.SettingsHolder;
import app.forms.core.model.Wiring;
import app.library.core.engine.components.impl.serialization.Registry;
import imaging.internal.core.formats.model.Bounds;
import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.ImageInfo;
import imaging.internal.core.formats.model.LayoutInfo;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;

/**
 * Binds the document-model types to the codecs of this package in Registry, once; each type goes
 * to the codec whose write casts the value to it.
 */
public final class Bootstrap {
    /**
     * Read and written only inside the synchronized init, so the class lock guards it and no
     * volatile is needed.
     */
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        // Set before the first registration, so if a registerCodec call throws, the flag stays
        // true and later calls skip the remaining registrations.
        done = true;
        // Each type in this block gets a fresh adapter instance of its own.
        Registry.registerCodec(PageNode.class, new ContainerAdapter());
        Registry.registerCodec(LayoutInfo.class, new DrawableAdapter());
        Registry.registerCodec(Bounds.class, new FloatQuadAdapter());
        Registry.registerCodec(ModelValue.class, new LongIntAdapter());
        Registry.registerCodec(ImageInfo.class, new MeshSerializer());
        Registry.registerCodec(GraphicsState.class, new PacketAdapter());
        Registry.registerCodec(Playback.class, new StyledRunAdapter());
        Registry.registerCodec(RegistryHolder.class, new WrapperAdapter());

        // ObjectSerializer writes the type name and tells these four apart itself.
        ObjectSerializer objectSerializer = new ObjectSerializer();
        // The same instance is registered under all four types, so each of them reaches one shared
        // serializer.
        Registry.registerCodec(Wiring.class, objectSerializer);
        Registry.registerCodec(Item.class, objectSerializer);
        Registry.registerCodec(SessionHolder.class, objectSerializer);
        Registry.registerCodec(SettingsHolder.class, objectSerializer);

        // ValueCodec likewise dispatches on the recorded type of the media-model nodes.
        ValueCodec valueCodec = new ValueCodec();
        // One ValueCodec instance is shared by these four types, as with the object serializer
        // above.
        Registry.registerCodec(FloatValueNode.class, valueCodec);
        Registry.registerCodec(ElementList.class, valueCodec);
        Registry.registerCodec(DataRecord.class, valueCodec);
        Registry.registerCodec(EncodingSourceBase.class, valueCodec);
    }
}
