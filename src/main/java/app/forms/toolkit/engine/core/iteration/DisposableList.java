/*
 * Holds a mutable list of pending disposables that LazyIterable reads and clears.
 */
package app.forms.toolkit.engine.core.iteration;

import app.forms.common.runtime.interop.system.core.Disposable2;

import java.util.ArrayList;
import java.util.List;

public class DisposableList {
	final List<Disposable2> disposables = new ArrayList<Disposable2>();
}
