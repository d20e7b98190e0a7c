/*
 * Holds an FG44 chunk and reads it into a TextureSize on first request. readContents records where
 * the payload starts and skips past it. getLink later slices those bytes from the kept reader,
 * lets TextureSize parse them and caches the result.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.core.engine.common.TypeNames.TextureSize;
import app.forms.imaging.djvu.DjvuDocument;

public class LinkNode extends BaseNode
{
    private long startPos;
    private TextureSize cachedLink;

    public LinkNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        super(tmpReader, parentNode, reader);
    }


    private TextureSize buildLink() {
        BinaryReader buffer = getReader().readAt(startPos, getLength());
        TextureSize res;
        try {
            res = new TextureSize();
            res.readChunk(buffer);
        } finally {
            // The slice reader is closed even when readChunk throws; the exception then reaches
            // the caller of getLink and nothing is cached.
            if (buffer != null) {
                buffer.close();
            }
        }

        return res;
    }


    public TextureSize getLink() {
        if (cachedLink == null) {
            cachedLink = buildLink();
        }

        return cachedLink;
    }

    @Override
    protected final void readContents(BinaryReader reader) {
        startPos = reader.getPosition();
        reader.seek(reader.getPosition() + getLength());
    }

    @Override
    public int getType() {
        return ChunkId.FG44;
    }
}
