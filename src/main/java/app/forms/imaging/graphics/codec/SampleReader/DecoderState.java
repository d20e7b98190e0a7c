package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Decoder state of one raw image directory, shared by its DirectoryContext and TileSet (the
 * tile set's source); no decoder fills it yet.
 */
public class DecoderState {
}
