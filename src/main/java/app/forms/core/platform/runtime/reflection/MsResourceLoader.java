/*
 * Singleton loader, created in the static initializer, that reads a classpath resource relative to
 * a context type and wraps it as an AbstractStream.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.drawing.imaging.metafile.core.diagnostics.AnimationRenderer;
import app.forms.core.runtime.annotations.TypeMarker;

import java.io.UncheckedIOException;

@TypeMarker
public class MsResourceLoader
{
    private static MsResourceLoader instance;
    
    private MsResourceLoader() {
    }
    
    public static MsResourceLoader getInstance() {
        return MsResourceLoader.instance;
    }
    
    public String getFormatName() {
        return "MS";
    }
    
    /**
     * Resolves path with Class.getResourceAsStream on the context type's Java class, so a relative
     * path is resolved against that class's package; an UncheckedIOException is logged through
     * AnimationRenderer.debug and yields null.
     */
    public AbstractStream loadResource(final TypeWrapper contextType, final String path) {
        try {
            return ByteArraySource.fromStream(contextType.toJavaClass().getResourceAsStream(path));
        }
        catch (UncheckedIOException x) {
            AnimationRenderer.debug(x.toString());
            return null;
        }
    }
    
    static {
        MsResourceLoader.instance = new MsResourceLoader();
    }
}
