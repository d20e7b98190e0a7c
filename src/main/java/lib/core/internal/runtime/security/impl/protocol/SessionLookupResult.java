/*
 * Result type of RecordHandlerFactory.createHandler; it declares no fields or methods.
 */
package lib.core.internal.runtime.security.impl.protocol;

public class SessionLookupResult
{
}
