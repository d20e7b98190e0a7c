/*
 * Holds a raw byte array of 16-bit values that can be read or replaced, and reads values at short
 * indices up to 4, where index 4 is the constant term returned by readHeaderShort.
 */
package app.forms.psd.layers;

import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/**
 * 包装字节数组资源，提供短整型读取接口和变化通知。
 */
public abstract class ByteResource {

    /**
     * Change notifier created with this resource as its owner.
     */
    public final NamedItemList<ValueHandler<DefaultInstance>> observable = new LayerChangeNotifier(this);

    private byte[] data;

    protected ByteResource(byte[] data) {
        this.data = data;
    }

    /**
     * 读取第 5 个短整型值（常量分量）。
     *
     * @return 读取的短整型值
     */
    public final short readHeaderShort() {
        return readShortAt(4);
    }

    public final void setData(byte[] arg) {
        data = arg;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * 按索引读取短整型值（16 位）。
     *
     * @param index 短整型索引（字节偏移为 index * 2）
     * @return 短整型值
     */
    protected final short readShortAt(int index) {
        // Index 4 maps to byte offset 8, so the array needs at least 10 bytes to read it; indices
        // above 4 are rejected.
        if (index > 4)
            throw new LoadException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
        return ByteUtils.readShort(data, index << 1);
    }
}
