/*
 * Validates and performs copies between a handle's backing primitive array and a managed array,
 * and reports the pointer size of the running virtual machine. copyBytes checks the handle, takes
 * the view's own offset as the start, and delegates to copyChecked with one-byte elements.
 * copyChecked validates the arguments and then hands them to the runtime copier.
 */
package app.forms.core.system.base.interop.marshal;

import app.forms.runtime.core.system.AccessViolationException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.Handle;
import app.shared.lib.ported.runtime.security.views.BufferView;
import app.shared.lib.ported.runtime.security.views.PrimitiveView;

/**
 * Copies data between handles and managed arrays.
 */
public class MemoryCopier {
    /**
     * Counts are in elements until they are scaled to bytes below; each failing check throws
     * before anything is copied.
     */
    private static void copyChecked(Handle handle, int handleOffset, Object array, int elementSize, int index, int length) {
        if (handle == null || handle.isEmpty()) {
            throw new ArgumentNullException("Destination cannot be null");
        }

        if (array == null) {
            throw new ArgumentNullException("Source cannot be null");
        }

        BufferView value = handle.getValue();

        if (!(value instanceof PrimitiveView)) {
            throw new ArgumentException("invalid type of source", "source");
        }

        PrimitiveView vector = (PrimitiveView) value;
        ArrayBase sourceArray = ArrayBase.asArray(value.getArray());
        ArrayBase sourceArray1 = ArrayBase.asArray(array);

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        // With a backing array of 10 elements and a length of 4, handle offsets up to 6 pass.
        if (handleOffset > sourceArray.getTotalLength() - length) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2("destinationStartIndex", "Non-negative number required.");
        }
        if (index > sourceArray1.getTotalLength() - length) {
            throw new ArgumentOutOfRangeException2("Destination array was not long enough");
        }

        // Repeats the source bound scaled by the view's element size: a total of 10, a length of 4
        // and an element size of 2 allow offsets up to 12.
        if (value.getOffset() > (sourceArray.getTotalLength() - length) * vector.elementSize()) {
            throw new ArgumentOutOfRangeException2("Source array was not long enough");
        }

        // Scaling happens only after every bounds check; with copyBytes the size is 1, so the
        // values are unchanged.
        index *= elementSize;
        length *= elementSize;

        try {
            app.forms.runtime.core.system.MemoryCopier.copy(sourceArray, handleOffset, sourceArray1, index, length);
        } catch (ArgumentException e) {
            // Argument errors from the runtime copy reach callers as an access violation instead.
            throw new AccessViolationException("Cannot read. Address inaccessible");
        }
    }

    /**
     * 
     * Copies bytes from managed memory
     * 
     */
    public static void copyBytes(Handle handle, byte[] array, int offset, int length) {
        // Checked here because the offset argument below dereferences the handle's value.
        if (handle == null || handle.getValue() == null) {
            throw new ArgumentNullException();
        }

        copyChecked(handle, handle.getValue().getOffset(), array, Byte.SIZE / 8, offset, length);
    }

    /**
     * 
     * Gets pointer size in bytes for the current platform
     * 
     */
    public static int getPointerSize() {
        // A 64-bit virtual machine has 8-byte pointers, a 32-bit one 4-byte pointers.
        String model = System.getProperty("sun.arch.data.model");
        if (model == null || model.isEmpty()) {
            // Fallback for when the VM reports no data model: an os.arch such as amd64 counts as
            // 64-bit.
            model = System.getProperty("os.arch", "").contains("64") ? "64" : "32";
        }
        return "64".equals(model) ? 8 : 4;
    }


}
