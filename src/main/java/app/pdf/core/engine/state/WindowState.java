/*
 * Mutable holder for five public int fields, all starting at zero.
 */
package app.pdf.core.engine.state;

final class WindowState {

    public int lowWord = 0;
    public int highWord = 0;
    public int bufferLength = 0;
    public int bufferOffset = 0;
    public int windowBits = 0;

    public WindowState() {
    }
}
