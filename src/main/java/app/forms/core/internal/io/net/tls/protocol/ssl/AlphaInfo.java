/*
 * Delegates lookup to each DctTransform in the font's decoders list in order, returning the first
 * non-null result, or null when the list is empty or none matches.
 */
package app.forms.core.internal.io.net.tls.protocol.ssl;

import app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm;
import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;
import java.util.Iterator;

final class AlphaInfo extends DctTransform {
	/**
	 * Shared with the caller, so decoders added later are consulted by subsequent lookups.
	 */
	private TrueTypeFont font;
	AlphaInfo(TrueTypeFont paramTrueTypeFont) {
		super();
		this.font = paramTrueTypeFont;
	}
	@Override
	public final KeyedAlgorithm lookup(PkcsCertificate paramPkcsCertificate, String paramString) {
		KeyedAlgorithm localKeyedAlgorithm = null;
		Iterator localIterator = this.font.decoders.iterator();
		{
			DctTransform localDctTransform;
			// The loop stops at the first non-null result, so list order decides which decoder
			// wins.
			while (localKeyedAlgorithm == null && localIterator.hasNext()) {
				localDctTransform = (DctTransform) localIterator.next();
				localKeyedAlgorithm = localDctTransform.lookup(paramPkcsCertificate, paramString);
			}
		}
		return localKeyedAlgorithm;
	}
}
