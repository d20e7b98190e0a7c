package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ArrayStack;

/**
 * A PostScript parser section that keeps the numbers it has read on a stack, so the sections
 * under it can take their operands (e.g. the byte count before RD) from it.
 */
interface OperandStack
{
    ArrayStack<Double> getNumberStack();
}
