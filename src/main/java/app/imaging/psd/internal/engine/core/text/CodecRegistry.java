/*
 * Maps each channel format key to a codec factory and hands decoding to the matching codec. The
 * static initializer fills the map once when the class loads. It pairs each of two stage factories
 * with ten stage kinds and keys every codec by the flags that codec reports. decode looks the
 * codec up through getCodec and calls its shapeFor with the same arguments, so an unregistered
 * format fails before the stream is used.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;
import app.forms.core.imaging.format.codec.stages.BatchStage;
import app.forms.core.imaging.format.codec.stages.BufferedStage;
import app.forms.core.imaging.format.codec.stages.CacheStage;
import app.forms.core.imaging.format.codec.stages.DefaultStageFactory;
import app.forms.core.imaging.format.codec.stages.LoaderStage;
import app.forms.core.imaging.format.codec.stages.ParserStage;
import app.forms.core.imaging.format.codec.stages.QueueStage;
import app.forms.core.imaging.format.codec.stages.ExecutorStageFactory;
import app.forms.core.imaging.format.codec.stages.ReaderStage;
import app.forms.core.imaging.format.codec.stages.RetryStage;
import app.forms.core.imaging.format.codec.stages.ValidatorStage;
import app.forms.core.imaging.format.codec.stages.WriterStage;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;

public final class CodecRegistry {
    /**
     * Written only by the static initializer; after class loading it is only read.
     */
    private static final ObjectMap<PsdChannelFormat, ShapingFactory> codecRegistry = new ObjectMap<>();

    public static Positioned decode(PsdChannelFormat channelFormat, PixelStreamWrapper sourceChannelData, long startingOffset, PsdHeader psdHeader, Segmented descriptorFactory) {
        return getCodec(channelFormat).shapeFor(sourceChannelData, startingOffset, psdHeader, descriptorFactory);
    }

    public static ShapingFactory getCodec(PsdChannelFormat channelFormat) {
        // An unregistered format raises AppException here instead of reaching getItem.
        if (!codecRegistry.containsKey(channelFormat)) {
            throw new AppException("The specified combination of color mode, compression method and bits count are not supported.");
        } else {
            return codecRegistry.getItem(channelFormat);
        }
    }

    static {
        // The array order sets the registration order: all ten codecs of the first factory are
        // added before those of the second.
        TextShaper[] stageFactories = new TextShaper[]{new ExecutorStageFactory(), new DefaultStageFactory()};
        int factoryCount = stageFactories.length;

        // each stage factory backs one codec of every kind, registered under the codec's format key
        for (int factoryIndex = 0; factoryIndex < factoryCount; ++factoryIndex) {
            TextShaper stageFactory = stageFactories[factoryIndex];
            ShapingFactory[] codecs = new ShapingFactory[]{new LoaderStage(stageFactory), new QueueStage(stageFactory), new ValidatorStage(stageFactory), new ParserStage(stageFactory), new ReaderStage(stageFactory), new CacheStage(stageFactory), new WriterStage(stageFactory), new BufferedStage(stageFactory), new BatchStage(stageFactory), new RetryStage(stageFactory)};

            for (int codecIndex = 0; codecIndex < codecs.length; ++codecIndex) {
                ShapingFactory codec = codecs[codecIndex];
                // The key comes from the codec's own getFlags, not from the loop indices, so the
                // stage itself decides which format it serves.
                codecRegistry.addItem(codec.getFlags(), codec);
            }
        }

    }
}
