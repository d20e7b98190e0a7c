package app.forms.common.runtime.interop.system.core;

/** The parser a URI falls back to when the registry knows no parser for its scheme: no default port. */
class GenericServiceRegistry extends ServiceRegistry {
    GenericServiceRegistry(String scheme) {
        // -1 as default port: a scheme reaching this parser has none.
        super(scheme, -1);
    }
}
