package app.forms.fonts.core;

/**
 * What a font program keeps of its run besides the operand stack, as its StateHolder hands it
 * out. No program or listener reads or sets any of it yet, so it holds nothing.
 */
final class State
{
}
