package app.forms.core.internal.platform.system.io;

/**
 * The exception that is thrown when part of a file or directory path cannot be found.
 */
public class DictInitializer extends FileIoException {

    public DictInitializer(String message) {
        super(message);
    }
}
