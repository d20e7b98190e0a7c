/*
 * Passes RenderContext values through a bundle by reference rather than by content. Write parks a
 * copy in a static map under a fresh id and stores only that id in the bundle; read looks the id
 * up and removes the entry. The map is shared by every codec instance in the process, so a bundle
 * can only be resolved within that process, and each entry is consumed by its first read.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import sdk.core.framework.graphics.internal.common.memory.LockedMap;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec.SerializingAdapter;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;

public class StorageKeyRegistry extends SerializingAdapter {
    public StorageKeyRegistry() {
        register(RenderContext.class, new StorageKeyCodec());
    }

    /**
     * 处理 RenderContext 类型的序列化和反序列化。
     * write 方法把 RenderContext 的副本放入静态存储 storage 中，并只把生成的 key 以 "StorageKey" 保存到输出中。
     * read 方法根据这个 key 从 storage 中取出对应的 RenderContext 作为结果返回，并把它从 storage 中移除。
     */
    static final class StorageKeyCodec implements ValueCodec {
        /**
         * Entries stay here from write until read, so a bundle that is never read leaves its copy
         * in the map.
         */
        private static LockedMap<String, RenderContext> storage = new LockedMap<String, RenderContext>();

        @Override
        public final void write(Object obj, Bundle2 bundle, StateBox stateBox) {
            RenderContext parameter = Conversions.castNullable(obj,
                    RenderContext.class);

            if (parameter == null) {
                return;
            }
            String key = AppContext.newId().toString();
            // The stored value is parameter.copy(), not the caller's instance. If tryPut returns
            // false, no StorageKey is written and read yields null.
            if (storage.tryPut(key, (RenderContext) parameter.copy())) {
                bundle.putObject("StorageKey", key);
            }
        }

        @Override
        public final Object read(Object obj, Bundle2 bundle, StateBox stateBox, NodeBuilder nodeBuilder) {
            String key = bundle.getString("StorageKey");
            // A null or empty key, as left by a null value or a failed put, returns null without
            // touching the map.
            if (!StringUtils2.isNullOrEmpty(key)) {
                RenderContext result = storage.find(key);
                storage.remove(key);
                return result;
            }
            return null;
        }
    }
}
