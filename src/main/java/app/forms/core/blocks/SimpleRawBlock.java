/*
 * Concrete raw block that adds nothing to RawBlock's payload, size and dirty flag.
 */
package app.forms.core.blocks;

public final class SimpleRawBlock extends RawBlock {
}
