package app.forms.core.system.base.interop.stubs;

/**
 * Empty marker class.
 */
public final class Sentinel {
}
