/*
 * Picks one of a fixed set of resource handlers for a stream and an id, then reads the resource
 * with it. The static block fills the shared handlers list. applyHandler asks findHandler for a
 * match; findHandler probes the list from the last entry back to the first, using a wrapper over
 * the stream, and falls back to a NullBlobReader when nothing matches. applyHandler then reads
 * through a second wrapper. Both removal methods take the first Lfx2Loader out of the shared list,
 * so every later lookup skips it.
 */
package app.forms.imaging.layers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.nodes.Size;
import app.forms.core.paint.TextLabel;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.ArrayBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BinaryBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BinaryResourceReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTag16;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTag32;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTagB;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTagC;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTagD;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTagE;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobReaderTagF;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BlobResourceParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.CmlsResourceParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.ArithmeticDecoder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.DataBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.DescriptorResourceFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.GdFlResourceReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.Lfx2Loader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.MapBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.MacroblockInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.NullBlobReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.OffsetBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.PtFlLoader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.RawBlobParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.RawBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.RawResourceReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.ResourceFileReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.SectionedResourceReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.SignatureFormatOne;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.BoolDecoder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.AuthParams;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.SizedBlobReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.SoCoResourceReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.TableBlockFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource.VersionedResourceFactory;

public final class EffectRegistry {
    /**
     * The capacity of 35 equals the number of handlers the static block adds; their order matters
     * because findHandler probes from the end.
     */
    private static final ResizableList<EffectHandler> handlers = new ResizableList<>(35);
    /**
     * Returned by findHandler when no handler matches, so findHandler never yields null.
     */
    private static final NullBlobReader fallback = new NullBlobReader();

    // Probes the handlers from the last registered one down; the stream is rewound before each probe.
    private static EffectHandler findHandler(AbstractStream stream, int id) {
        EffectHandler effectHandler;
        PixelStreamWrapper streamWrapper = new PixelStreamWrapper(stream);
        try {
            // This value is copied into effectHandler on every pass, so running past index 0
            // leaves the result null instead of the last handler tried.
            EffectHandler noHandler = null;
            // An empty list gives index -1, so the loop exits at once and the fallback is
            // returned.
            int index = handlers.size() - 1;
            while (true) {
                effectHandler = noHandler;
                if (index < 0) break;
                effectHandler = handlers.get(index);
                // Rewinding before each probe lets every handler read from the start, whatever an
                // earlier matches call consumed.
                streamWrapper.rewind();
                if (effectHandler.matches(streamWrapper, id)) break;
                --index;
            }
            streamWrapper.rewind();
        }
        finally {
            // The wrapper is closed even when a matches call throws; that exception then
            // propagates to applyHandler.
            streamWrapper.close();
        }
        // Example: if only the handler at index 0 matches, all 34 handlers above it are probed
        // first; if none matches, fallback is returned.
        return effectHandler != null ? effectHandler : fallback;
    }

    /**
     * Removes only the first Lfx2Loader found; if none is left in the list, nothing changes.
     */
    public static void removeHandler() {
        new TextLabel();
        // Reading the size once holds because the method returns right after its single removal.
        int count = handlers.size();
        int index = 0;
        while (index < count) {
            if (Conversions.isInstanceOf(handlers.getAt(index), Lfx2Loader.class)) {
                handlers.removeAt(index);
                return;
            }
            ++index;
        }
    }

    /**
     * Performs the same removal as removeHandler, but this loop reads handlers.size() on each
     * pass.
     */
    public static void removeHandlerFor(TextLabel textLabel) {
        int index = 0;
        while (index < handlers.size()) {
            if (Conversions.isInstanceOf(handlers.getAt(index), Lfx2Loader.class)) {
                handlers.removeAt(index);
                return;
            }
            ++index;
        }
    }

    /**
     * Returns what the chosen handler reads, or the fallback's result when nothing matched; an
     * exception from a probe or from the read propagates to the caller.
     */
    public static PsdResource applyHandler(AbstractStream stream, int id) {
        EffectHandler effectHandler = EffectRegistry.findHandler(stream, id);
        if (effectHandler != null) {
            // A fresh wrapper over the same stream is used for reading, since findHandler closed
            // its own.
            PixelStreamWrapper streamWrapper = new PixelStreamWrapper(stream);
            try {
                return effectHandler.readChannels(streamWrapper, id);
            }
            finally {
                // Closed once readChannels returns or throws.
                streamWrapper.close();
            }
        }
        return null;
    }

    static {
        handlers.addItem(new MacroblockInfo());
        handlers.addItem(new ResourceFileReader());
        handlers.addItem(new AuthParams());
        handlers.addItem(new ArrayBlockFactory());
        handlers.addItem(new SoCoResourceReader());
        handlers.addItem(new GdFlResourceReader());
        handlers.addItem(new BinaryBlockFactory());
        handlers.addItem(new ArithmeticDecoder());
        handlers.addItem(new RawBlobParser());
        handlers.addItem(new OffsetBlockFactory());
        handlers.addItem(new MapBlockFactory());
        handlers.addItem(new VersionedResourceFactory());
        handlers.addItem(new DataBlockFactory());
        handlers.addItem(new DescriptorResourceFactory());
        handlers.addItem(new BlobReaderTagD());
        handlers.addItem(new SignatureFormatOne());
        handlers.addItem(new PtFlLoader());
        handlers.addItem(new BoolDecoder());
        handlers.addItem(new SizedBlobReader());
        handlers.addItem(new RawBlockFactory());
        handlers.addItem(new BlobReaderTagC());
        handlers.addItem(new BlobReaderTagF());
        handlers.addItem(new BlobResourceParser());
        handlers.addItem(new BlobReaderTagB());
        handlers.addItem(new RawResourceReader());
        handlers.addItem(new BlobReaderTagE());
        // A second ArithmeticDecoder; at index 26 it is probed before the one at index 7.
        handlers.addItem(new ArithmeticDecoder());
        handlers.addItem(new CmlsResourceParser());
        handlers.addItem(new EmfPlusPathCodec());
        handlers.addItem(new TableBlockFactory());
        handlers.addItem(new BinaryResourceReader());
        handlers.addItem(new SectionedResourceReader());
        // This single Lfx2Loader is the entry that removeHandler and removeHandlerFor take out.
        handlers.addItem(new Lfx2Loader());
        handlers.addItem(new BlobReaderTag32());
        handlers.addItem(new BlobReaderTag16());
    }
}
