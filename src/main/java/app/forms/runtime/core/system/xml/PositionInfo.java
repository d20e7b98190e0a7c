package app.forms.runtime.core.system.xml;

/**
 * Marks a reader that resolves namespace prefixes in its own scope; a subtree cursor remembers
 * whether the reader it wraps is one.
 */
interface PositionInfo {
}
