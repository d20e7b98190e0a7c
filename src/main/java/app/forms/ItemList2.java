/*
 * Abstract holder of a list of items that extend TimeSpanFormatter.
 */
package app.forms;

import app.forms.runtime.core.system.TimeSpanFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList2<T extends TimeSpanFormatter> {

    protected final List<T> items = new ArrayList<T>();
}
