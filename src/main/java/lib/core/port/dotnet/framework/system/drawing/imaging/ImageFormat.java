/*
 * Provides named image format values, each holding a name and an AppContext built from an
 * identifier string. Four accessors create their instance lazily under one shared lock and keep
 * returning it afterwards. Equality, hashing and the fallback text all use the AppContext rather
 * than the name.
 */
package lib.core.port.dotnet.framework.system.drawing.imaging;

import app.forms.common.runtime.interop.system.core.AppContext;

public final class ImageFormat
{
    private static ImageFormat MEMORY_BMP;
    private static ImageFormat BMP;
    private static ImageFormat PNG;
    private static ImageFormat jpegInstance;
    /**
     * Assigned in the static initializer, so it exists before any accessor can lock on it.
     */
    private static Object LOCK;
    private AppContext guid;
    private String name;
    
    private ImageFormat(final String name, final String s) {
        this.guid = new AppContext();
        this.name = name;
        this.guid = new AppContext(s);
    }
    
    /**
     * Holding LOCK across the null check and the assignment gives every concurrent caller the same
     * instance. bmp, png and memoryBmp follow the same pattern.
     */
    public static ImageFormat jpeg() {
        synchronized (ImageFormat.LOCK) {
            if (ImageFormat.jpegInstance == null) {
                ImageFormat.jpegInstance = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.jpegInstance;
        }
    }
    
    public static ImageFormat bmp() {
        synchronized (ImageFormat.LOCK) {
            if (ImageFormat.BMP == null) {
                ImageFormat.BMP = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.BMP;
        }
    }
    
    public static ImageFormat png() {
        synchronized (ImageFormat.LOCK) {
            if (ImageFormat.PNG == null) {
                ImageFormat.PNG = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.PNG;
        }
    }
    
    public static ImageFormat memoryBmp() {
        synchronized (ImageFormat.LOCK) {
            if (ImageFormat.MEMORY_BMP == null) {
                ImageFormat.MEMORY_BMP = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.MEMORY_BMP;
        }
    }
    
    public final AppContext getGuid() {
        return this.guid;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Two formats are equal when their AppContext values are equal, whatever their names.
        return o instanceof ImageFormat && ((ImageFormat)o).getGuid().equals(this.guid);
    }
    
    @Override
    public final int hashCode() {
        return this.guid.hashCode();
    }
    
    @Override
    public final String toString() {
        // Every instance the accessors build has a name, so the bracketed form appears only for a
        // null name.
        if (this.name != null) {
            return this.name;
        }
        return "[ImageFormat: " + this.guid.toString() + "]";
    }
    
    static {
        ImageFormat.LOCK = new Object();
    }
}
