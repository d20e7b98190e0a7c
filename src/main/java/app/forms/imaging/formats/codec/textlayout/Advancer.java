/*
 * Contract for one step of forward progress through a text layout.
 */
package app.forms.imaging.formats.codec.textlayout;

public interface Advancer
{
    void advance();
}
