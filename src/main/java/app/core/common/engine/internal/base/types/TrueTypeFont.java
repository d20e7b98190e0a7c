/*
 * Fills BlockPass's blockCache hook by passing all three arrays, unchanged and in the same order,
 * to MacroblockInfo.unpackRawData.
 */
package app.core.common.engine.internal.base.types;

import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * @see BlockPass
 **/
final class TrueTypeFont
        extends BlockPass {
    @Override
    public final void blockCache(ColorSpace2[] items, DirectoryContext[] contexts, DateFieldProvider[] providers) {
        MacroblockInfo.unpackRawData(items, contexts, providers);
    }
}
