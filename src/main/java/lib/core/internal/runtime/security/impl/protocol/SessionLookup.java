package lib.core.internal.runtime.security.impl.protocol;

import lib.core.internal.runtime.lang.Delegate;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

public abstract class SessionLookup extends Delegate
{
	public abstract AsymmetricAlgorithm lookup(CertificateInfo certInfo, String key);
}
