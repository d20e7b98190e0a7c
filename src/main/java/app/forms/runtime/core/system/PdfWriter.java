package app.forms.runtime.core.system;

/**
 * An abstract type that adds no members to EmfPlusPathCodec.
 */
public abstract class PdfWriter extends EmfPlusPathCodec
{
}
