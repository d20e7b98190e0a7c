/*
 * Presents a DeflateEngine as a DeflateEngine.DeflateSource, answering each pull by calling pull
 * on that engine with the same value.
 */
package app.imaging.engine.image.raster.base.zlib;

final class ChecksumAdapter implements DeflateEngine.DeflateSource {

    private DeflateEngine source;

    ChecksumAdapter(final DeflateEngine sender) {
        source = sender;
    }

    @Override
    public final int pull(final int value) {
        return this.source.pull(value);
    }
}
