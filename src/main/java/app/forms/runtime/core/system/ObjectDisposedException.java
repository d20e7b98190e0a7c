/*
 * Exception for use of a disposed object. It keeps the object's name and appends it on its own
 * line after the message whenever the name is non-empty.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public class ObjectDisposedException extends InvalidOperationException
{
    private String objectName;

    /**
     * Private, so callers outside the class must supply an object name.
     */
    private ObjectDisposedException()
    {
        this(null, "Cannot access a disposed object.");
    }

    public ObjectDisposedException(String objectName) {
        this(objectName, "Cannot access a disposed object.");
    }

    public ObjectDisposedException(String objectName, String message)
    {
        super(message);
        this.objectName = objectName;
    }

    @Override
    public String getMessage()
    {
        // For the name "conn" the result is the message, a newline, then the line built from
        // "Object name: '{0}'." with conn in place of the placeholder. A null or empty name leaves
        // the message unchanged.
        if (objectName != null && objectName.length()>0) {
            return super.getMessage() + "\n" + StringUtils2.format("Object name: '{0}'.", objectName);
        } else {
            return super.getMessage();
        }
    }
}
