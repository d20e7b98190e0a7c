/*
 * Mutable cursor: x and y positions plus a subrs offset preset to Long.MIN_VALUE.
 */
package app.forms.fonts.core;

final /*package*/
class
        CursorState
{
    public CursorState() { } public long subrsOffset = Long.MIN_VALUE;

    public double xPos; public double yPos;
}
