/*
 * Names a resizable list of ByteSlice2 values; it adds no members.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class RecordList
    extends ResizableList<ByteSlice2> {
    public RecordList() {}
}
