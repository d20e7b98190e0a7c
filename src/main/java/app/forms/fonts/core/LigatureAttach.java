/*
 * Stores the given FontLinkPair list as its only state; the constructor's argument replaces the
 * field initializer's empty list.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class LigatureAttach {
    /**
     * <p>Constructor for LigatureAttach.</p>
     *
     * @param dv Pair list
     */
    LigatureAttach(ResizableList<FontLinkPair> dv) {
        this.entries = dv;
    }

    private ResizableList<FontLinkPair> entries = new ResizableList<FontLinkPair>();

}
