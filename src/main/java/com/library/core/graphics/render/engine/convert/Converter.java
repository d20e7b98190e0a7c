/*
 * A single-method contract that maps a value of one type to another.
 */
package com.library.core.graphics.render.engine.convert;

public interface Converter<TFrom, TTo> {
	TTo convert(TFrom value);
}
