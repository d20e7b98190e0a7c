/*
 * Loads a text resource named by appending ".txt" to the given name, located through the resource
 * loader relative to MethodMarker's type info, and returns its whole content as a string. The
 * reader is disposed first and then the stream, in nested finally blocks, even when reading
 * throws.
 */
package imaging.sdk.engine.core.internal.common.resources;

import app.forms.core.platform.runtime.reflection.MsResourceLoader;
import app.imaging.engine.image.raster.base.MethodMarker;
import app.forms.port.system.core.io.TextReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;

public final class ResourceText {
    public static String readTextResource(String resourceName) {
        AbstractStream stream = MsResourceLoader.getInstance().loadResource(Conversions.getTypeInfo(MethodMarker.class),
                StringUtils2.concatAll(resourceName, ".txt"));
        try {
            TextReader reader = new StreamReader(stream);
            try {
                // The content is read fully before either finally block runs, so disposal cannot
                // cut the read short.
                return reader.readToEnd();
            } finally {
                reader.dispose();
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
}
