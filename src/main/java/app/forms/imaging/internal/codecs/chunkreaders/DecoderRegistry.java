/*
 * Picks the block decoder for the data at the current stream position. It tries a fixed list of
 * decoders, built once at class load, in the order they were added. Probing uses a separate
 * StreamDataIO over the same wrapped stream, which is closed afterwards.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.core.collections.ResizableList;

public final class DecoderRegistry
    {
        /**
         * Returns the first decoder whose matches accepts the data, or null when none does or the
         * list is empty.
         */
        public static BlockDecoder findDecoder(StreamDataIO decoder)
        {
            BlockDecoder result = null;
            StreamDataIO temp = new StreamDataIO(decoder.getWrappedStream());

            try
            {
                for (int i = 0, len = decoders.size(); i < len; i++)
                {
                    // Each probe reads eight bytes, so the probe stream is rewound before every
                    // test and each decoder sees the same data.
                    temp.rewind();

                    result = decoders.get(i);

                    if (result.matches(temp))
                    {
                        break;
                    }

                    // Cleared so that a loop ending without a match returns null rather than the
                    // last decoder tried.
                    result = null;
                }
                // Rewound once more after the search, before the probe stream is closed.
                temp.rewind();
            }
            finally 
            {
                // Runs even if a matches call throws.
                temp.close();
            }

            return result;
        }

        private static final ResizableList<BlockDecoder> decoders = new ResizableList<>();

        static
        {
            // Order decides ties: if two decoders shared a type id, the one added first would
            // always be returned.
            decoders.addItem(new BackgroundChunkReader());
            decoders.addItem(new EmptyDecoder());
            decoders.addItem(new PixelDataDecoder());
            decoders.addItem(new EndChunkReader());
            decoders.addItem(new GammaChunkReader());
            decoders.addItem(new HeaderDecoder());
            decoders.addItem(new ChromaticityChunkReader());
            decoders.addItem(new ShortArrayDecoder());
            decoders.addItem(new PaletteDecoder());
            decoders.addItem(new SizeDecoder());
            decoders.addItem(new NullDecoder());
            decoders.addItem(new TextChunkReader());
            decoders.addItem(new TimeChunkReader());
            decoders.addItem(new RawDataDecoder());
            decoders.addItem(new XmpChunkReader());
        }
    }
