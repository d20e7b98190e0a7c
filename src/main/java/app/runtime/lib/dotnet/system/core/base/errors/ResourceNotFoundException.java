package app.runtime.lib.dotnet.system.core.base.errors;

/** A resource the library ships (a table or a culture file) was not found; the message names it. */
public class ResourceNotFoundException extends RuntimeException {
    public ResourceNotFoundException(String resourceName) {
        // A null name shows as "null" in the message.
        super("Resource not found: " + resourceName);
    }
}
