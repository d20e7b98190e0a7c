/*
 * Declares a hinted flag with getter and setter, plus a header buffer getter.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;

interface FontOptions
{
    boolean isHinted();

    void setHinted(boolean value);
    
    ByteBuffer2 getHeader();
}
