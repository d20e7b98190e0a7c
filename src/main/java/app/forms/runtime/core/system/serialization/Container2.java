package app.forms.runtime.core.system.serialization;

/**
 * Called once on each resolved object after every record of the stream has had its fixups done,
 * so the object can finish building itself from what was read.
 */
public interface Container2
{
    /**
     * All fixups are done before this runs, so the references the object holds are already set.
     */
    void onFixupsComplete(Object sender);
}
