/*
 * Stores a TabStopFormat inside a Bundle2 as one opaque byte array. The nested codec runs the
 * binary codec registered for TabStopFormat into an in-memory buffer and saves the resulting
 * bytes. On read it replays those bytes through the same binary codec. This lets a stream-based
 * binary codec take part in key-based bundle serialization.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.TabStopFormat;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec.SerializingAdapter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * 这是一个处理 TabStopFormat 序列化和反序列化的适配器类。
 * 序列化时，它用已注册的编码器把对象以二进制写入一个字节数组，并把该字节数组以 "StringFormatData" 保存。
 * 反序列化时，它取出该字节数组，再用同一个编码器从中读回 TabStopFormat 对象。
 */
public class FrameBytesAdapter extends SerializingAdapter {
    public FrameBytesAdapter() {
        // Each adapter instance registers the nested codec for TabStopFormat values when it is
        // built.
        register(TabStopFormat.class, new FrameBytesCodec());
    }

    final static class FrameBytesCodec implements ValueCodec {
        @Override
        public final void write(Object obj, Bundle2 bundle, StateBox stateBox) {
            TabStopFormat parameter = Conversions.castNullable(obj,
                    TabStopFormat.class);

            // A null value writes no key, which read later sees as a missing array and turns back
            // into null.
            if (parameter == null) {
                return;
            }
            ByteArraySource memoryStream = new ByteArraySource();
            try {
                Registry.resolveCodec(Conversions.getTypeInfo(TabStopFormat.class))
                        .write(parameter, new BinaryWriter(memoryStream));
                bundle.putObject("StringFormatData", memoryStream.toByteArray());
            } finally {
                memoryStream.dispose();
            }

        }

        @Override
        public final Object read(Object obj, Bundle2 bundle, StateBox stateBox,
                                 NodeBuilder nodeBuilder) {
            byte[] numArray = Conversions.castNullable(
                    bundle.get("StringFormatData", Conversions.getTypeInfo(byte[].class)), byte[].class);

            // A missing entry, as left by a null value on write, yields null without invoking the
            // binary codec.
            if (numArray == null) {
                return null;
            }
            ByteArraySource memoryStream = new ByteArraySource(numArray);
            try {

                return Registry
                        .resolveCodec(Conversions.getTypeInfo(TabStopFormat.class))
                        .read(new BinaryReader(memoryStream));
            } finally {
                memoryStream.dispose();
            }

        }
    }
}
