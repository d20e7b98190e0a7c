package app.forms;

/// <hidden/>
public class BooleanFlag {
    private boolean flag;
    /// Empty constructor
    public BooleanFlag() {
    // A new flag always starts false.
    this.setFlag(false);
    }
    /// Gets bool flag
    public boolean getFlag() {
    return flag;
    }
    /// Sets the bool  flag
    public void setFlag(boolean value) {
    this.flag = value;
    }
}
