package app.forms.runtime.core.system;

public class ObjectDisposedException extends InvalidOperationException
{
    private String objectName;

    private ObjectDisposedException()
    {
        // This is private, so callers must give an object name, which may be null.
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
        // The object name is appended only when it is non-empty.
        if (objectName != null && objectName.length()>0) {
            return super.getMessage() + "\n" + StringHelper.format("Object name: '{0}'.", objectName);
        } else {
            return super.getMessage();
        }
    }
}
