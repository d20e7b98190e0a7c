/*
 * Records the path reported by a Font2 resolved from a file's absolute path; both constructors are
 * private, so the static open method is the only way to create one.
 */
package app.engine.core.pdf.io;

import app.forms.fonts.core.Font2;

import java.io.File;
import java.io.IOException;

public final class FileSource
{
    private String path;
    
    private FileSource(final Font2 Font2) {
        path = Font2.getPath();
    }
    
	private FileSource(File file, int accessMode)
    {
        this(Font2.fromName(accessMode,file.getAbsolutePath()));
    }
    
    public static FileSource open(final int accessMode, final File file) throws FileException, IOException {
    	
        return new FileSource(file, 0);
    }
    
}
