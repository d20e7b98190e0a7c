/*
 * Abstract subclass of EmfPlusPathCodec that declares no members of its own.
 */
package app.forms.runtime.core.system;

import app.forms.core.platform.runtime.reflection.EmfPlusPathCodec;

public abstract class PdfWriter extends EmfPlusPathCodec
{
}
