/*
 * Reports an offset, a depth, and whether the end is reached.
 */
package app.forms.runtime.core.system.xml;

public interface LocationInfo
{
    int getOffset();
    
    int getDepth();
    
    boolean isEof();
}
