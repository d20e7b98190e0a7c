/*
 * Wraps the resettable iterator of a PdfFieldIterable and casts each item to XmlSchema. Removal
 * always throws NotSupportedException, and reset restarts the wrapped iterator.
 */
package lib.shared.core.runtime.port.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

/**
 * 항목을 XmlSchema로 돌려주는 재설정 가능한 반복자.
 * 요소 삭제는 지원하지 않는다.
 */
public final class NodeIterator implements ResettableIterator {
	private ResettableIterator delegate;

	NodeIterator(PdfFieldIterable o) {
		delegate = o.resettableIterator();
	}

	public final XmlSchema next() {
		// A ClassCastException follows if the source yields an item that is not an XmlSchema.
		XmlSchema schema = (XmlSchema) delegate.next();
		return schema;
	}

	public final boolean hasNext() {
		return delegate.hasNext();
	}

	public final void remove() {
		throw new NotSupportedException();
	}

	public final void reset() {
		delegate.reset();
	}

}
