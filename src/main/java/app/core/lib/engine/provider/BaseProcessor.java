/*
 * Abstract base for Processor implementations, adding no members.
 */
package app.core.lib.engine.provider;

public abstract class BaseProcessor implements Processor {
}
