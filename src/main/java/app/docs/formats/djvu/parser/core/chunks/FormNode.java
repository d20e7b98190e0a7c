/*
 * Holds an SJBZ chunk and decodes it into a PageBitmap only when asked. readContents notes where
 * the payload starts and skips it. getNode then rereads those bytes through a separate reader and
 * builds the bitmap. As its dictionary it uses the block of the LazyRecord named by the parent's
 * first include chunk, and a failed or impossible build yields null.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.forms.image.codec.core.decoder.ImageNode;
import app.forms.image.codec.core.decoder.PageBitmap;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class FormNode extends BaseNode
{
    /**
     * Offset of the payload, set while the node is being constructed; it has no initializer, so
     * the value written by readContents survives.
     */
    private long startPos;
    private PageBitmap cachedNode;


    public FormNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        super(tmpReader, parentNode, reader);
    }


    private PageBitmap buildNode() {
        if (getReader() == null) {
            return null;
        }

        try {
            BinaryReader buffer = getReader().readAt(startPos, getLength());

            PageBitmap res;
            try {
                PageBitmap result = res = new PageBitmap();

                // Resolve the image node referenced by the parent's first include chunk.
                ImageNode imageNode = null;
                if (Conversions.isInstanceOf(getParent(), ContainerBox.class)) {
                    StringBox[] includes = ((ContainerBox) getParent()).getStringChildren();
                    if (includes != null && includes.length > 0) {
                        StringBox include = includes[0];
                        LazyRecord dictionary = (LazyRecord) getContext().findChunk(include.getValue(), LazyRecord.class);
                        if (dictionary != null) {
                            imageNode = dictionary.getBlock();
                        }
                    }
                }

                result.build(buffer, imageNode);
            }
            finally {
                buffer.close();
            }

            return res;
        } catch (RuntimeException err) {
            return null;
        }
    }


    public PageBitmap getNode() {
        if (cachedNode == null) {
            cachedNode = buildNode();
        }

        return cachedNode;
    }

    @Override
    protected final void readContents(BinaryReader reader) {
        startPos = reader.getPosition();
        reader.seek(reader.getPosition() + getLength());
    }

    @Override
    public int getType() {
        return ChunkId.SJBZ;
    }
}
