package app.forms.common.runtime.interop.system.core;

/** The parser of the schemes the registry knows (http, ftp, file, ...): the registry's own rules, unchanged. */
class DefaultServiceRegistry extends ServiceRegistry {
}
