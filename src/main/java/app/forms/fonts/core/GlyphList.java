package app.forms.fonts.core;

import java.util.Iterator;

/**
 * Observable ordered collection of {@link ValueNode} entries.
 * Extends {@link app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList} and
 * notifies registered {@link TableVisitor} listeners on add,
 * and {@link Callback2} listeners on clear.
 */
public class GlyphList
  extends app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<ValueNode>
{
  app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<TableVisitor>
    visitors;
  app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<?>
    pending;
  app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Callback2>
    clearListeners;

  /**
   * Creates an empty list.
   */
  GlyphList()
  {
    visitors = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
    pending = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
    clearListeners = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
  }

  /**
   * Returns the element at the given index in the list.
   *
   * @param index index of the element to retrieve
   * @return element at {@code index}
   */
  @Override
  public ValueNode getElement(int index)
  {
    return super.get(index);
  }

  /**
   * Returns true if the target value is in the list.
   *
   * @param target value to search for
   * @return true if the target value is in the list, false if the target value is not in the
   * list.
   */
  public boolean containsGlyph(ValueNode target)
  {
    Iterator iterator = iterator();
    while (iterator.hasNext())
    {
      // This uses ValueNode.equals, not identity, and returns false for an empty list.
      if (((ValueNode) iterator.next()).equals(target))
        return true;
    }

    return false;
  }

  /**
   * Empties the list of elements and informs any {@link Callback2}
   * listeners that the list has been cleared.
   */
  @Override
  public void clear()
  {
    // The elements are removed before any listener is called, so listeners always see an empty
    // list.
    super.clear();

    if (clearListeners == null)
    {
    }
    else if (clearListeners.size() == 0)
    {
    }
    else
    {
      Iterator iterator = clearListeners.iterator();
      while (iterator.hasNext())
        ((Callback2) iterator.next()).accept(this);
    }
  }

  /**
   * Adds a value to the list and informs any {@link TableVisitor} listeners.
   *
   * @param value value to add
   * @return the result of the underlying add
   */
  @Override
  public boolean add(ValueNode value)
  {
    // Visitors are called even when the underlying add returns false. Each visitor gets its own
    // new ValueHolder wrapping the value.
    boolean added = super.add(value);

    if (visitors == null)
    {
    }
    else if (visitors.size() == 0)
    {
    }
    else
    {
      Iterator iterator = visitors.iterator();
      while (iterator.hasNext())
        ((TableVisitor) iterator.next()).accept(this, new ValueHolder(value));
    }

    return added;
  }
}
