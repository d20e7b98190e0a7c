/*
 * Groups what a listener of a running font program needs, so it can reach the error reporter,
 * state, operand stack and options through one interface instead of the concrete interpreter.
 */
package app.forms.fonts.core;

/**
 * A running font program as its listeners see it: the error reporter, the interpreter state, the
 * run over a buffer of program bytes, the operand stack and the options that say how the
 * program's bytes are copied. DelegatingReader forwards each call to the program it wraps.
 */
interface FontSource
{
    ErrorReporter getErrorReporter();

    StateHolder getReader();

    /** Runs the program over the bytes of the buffer. */
    void setBuffers(BufferStack value);

    /** The operand stack the program pushes numbers on. */
    PsNumberStack getOutput();

    FontOptions getInput();
}
