package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;

/**
 * The Class BlockCodec.
 */
public class BlockCodec extends ConvertibleValue {

    /**
     * Never assigned in this class, so isEnabled returns false unless a subclass sets it.
     */
    private boolean enabled;
    /** The priority. */
    private int priority;

    private BlockTarget target;
    private long timeout;
    private long deadline;
    private String label;

    
    /**
     * The constructor's priority argument lands here, not in the priority field, which only
     * setPriority changes.
     */
    private int group;

    /**
     * Instantiates new block codec.
     *
     * @param label the label
     * @param priority the group
     */
    BlockCodec(String label, int priority) {

        this.label = label;
        // priority stays 0 until setPriority is called.
        this.group = priority;

    }
    /**
     * Sets the target.
     *
     * @param il the new target
     */
    public void setTarget(BlockTarget il) {
        target = il;
    }

    /**
     * Sets the priority.
     *
     * @param i the new priority
     */
    public void setPriority(int i) {
        priority = i;
    }

    /**
     * Sets the deadline.
     *
     * @param l the new deadline
     */
    public void setDeadline(long l) {
        deadline = l;
    }

    /**
     * Sets the label.
     *
     * @param label the new label
     */
    public void setLabel(String label) {

        this.label = label;

    }

    /**
     * Sets the timeout.
     *
     * @param l the new timeout
     */
    public void setTimeout(long l) {
        timeout = l;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
