package app.forms;

// / <summary>
// / Wraps a field state entry.
// / </summary>
public final class NodeRef {
  private FieldStateCheck delegate;

  // / <summary>
  // / Initializes a new instance of the NodeRef class.
  // / </summary>
  // / <param name="button">The wrapped entry.</param>
  NodeRef(FieldStateCheck button) {
    delegate = button;
  }

  // / <summary>
  // / Returns whether the wrapped entry is active.
  // / </summary>
  public final boolean isValid() {return delegate.isActive();}

  // / <summary>
  // / Returns the index of this entry.
  // / </summary>
  public final int getIndex() {
    // The index is the wrapped entry's page number, which findField counts from 1.
    return delegate.getPageNumber();
  }

  // / <summary>
  // / Returns the name of this entry.
  // / </summary>
  public final String getName() {
    return delegate.getText();
  }
}
