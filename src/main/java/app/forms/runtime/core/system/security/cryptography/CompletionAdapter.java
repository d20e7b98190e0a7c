/*
 * Wraps a DsaParameters value so that a DsaKeyPair completion reports back: onComplete passes that
 * value, along with the tag and the error, to the static DsaParameters.onKeyGenerated.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.DsaKeyPair;
import app.forms.dotnet.runtime.system.crypto.DsaParameters;
import app.forms.runtime.core.system.EmptyHolder;

/**
 * Forwards completion callbacks to DsaParameters.onKeyGenerated together with the stored
 * provider.
 */
public final class CompletionAdapter extends DsaKeyPair.CompletionHandler {
	private DsaParameters colorSpace;

	public CompletionAdapter(DsaParameters colorSpace) {
		this.colorSpace = colorSpace;
	}

	@Override
	public final void onComplete(Object tag, EmptyHolder error) {
		DsaParameters.onKeyGenerated(this.colorSpace, tag, error);
	}
}
