/*
 * Builds a certificate chain from a given certificate up to an issuer in a trusted store and
 * reports the outcome as a numeric failReason, where 0 means success. The store is loaded lazily.
 * build either finds the chain by linking through candidates, or checks a path given to the
 * constructor. In both cases findIssuer resolves the top of the chain into target, and then the
 * path, the certificate and target must all be valid. failReason is reset on each build call and
 * holds the last code set, which callers read through getFailReason.
 */
package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.core.lib.security.pki.cert.asn1.x509.extensions.BasicConstraints;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.CollectionBase;

public class CertPathBuilder {

	private X509CertificateInfo target;
	private ByteSink trustedStore;
	private int failReason;
	private ByteSink candidates = new ByteSink();
	private ByteSink path;

	public CertPathBuilder() {
	}

	public CertPathBuilder(ByteSink initial) {
		this();
		path = new ByteSink();
		path.addAll(initial);
	}

	/**
	 * Accepts candidate as subject's issuer when subject's formatted issuer name equals
	 * candidate's subject name and subject verifies under candidate's RSA key. A non-anchor
	 * candidate with version above 2 that lacks a CA basic-constraints extension records 1024 but
	 * is not rejected here.
	 */
	private boolean canFollow(X509CertificateInfo subject, X509CertificateInfo candidate) {
		if (!StringUtils2.equalsObject(X500NameStrings.formatName(subject.getIssuerName()),
				X500NameStrings.formatName(candidate.getSubjectName()))) {
			return false;
		}
		if (candidate.getVersion() > 2 && !isTrustAnchor(candidate)) {
			// basic constraints extension
			Extension ext = candidate.getExtensions().getExtension("2.5.29.19");
			if (ext == null || !new BasicConstraints(ext).isCA()) {
				failReason = 1024;
			}
		}
		if (!subject.verify(candidate.getRsaKey())) {
			failReason = 8;
			return false;
		}
		return true;
	}

	private boolean checkCa(X509CertificateInfo cert) {
		if (!cert.isValid()) {
			failReason = 2;
			return false;
		}
		return true;
	}

	private boolean isTrustAnchor(X509CertificateInfo cert) {
		return getTrustedStore().containsCert(cert);
	}

	/**
	 * A trust anchor is returned as is; otherwise the first trusted-store certificate that
	 * canFollow it wins. An unmatched self-signed certificate returns itself with code 32, and
	 * null or no match returns null with code 65536.
	 */
	private X509CertificateInfo findIssuer(X509CertificateInfo cert) {
		if (cert == null) {
			failReason = 65536;
			return null;
		}
		if (isTrustAnchor(cert)) {
			return cert;
		}
		for (X509CertificateInfo candidate : getTrustedStore()) {
			if (canFollow(cert, candidate)) {
				return candidate;
			}
		}
		if (cert.isSelfSigned()) {
			failReason = 32;
			return cert;
		}
		failReason = 65536;
		return null;
	}

	/**
	 * Filled once from CertStoreLocator and cached, so later store changes are not seen by this
	 * builder.
	 */
	public ByteSink getTrustedStore() {
		ByteSink list = trustedStore;
		if (list == null) {
			trustedStore = new ByteSink();
			trustedStore.addAll(CertStoreLocator.getAllCertificates());
			list = trustedStore;
		}
		return list;
	}

	public boolean build(X509CertificateInfo cert) {
		failReason = 0;
		ByteSink p = path;
		// With no supplied path, the chain is built from candidates and stops at a self-signed
		// certificate or where no candidate follows.
		if (p == null) {
			path = new ByteSink();
			X509CertificateInfo current = cert;
			X509CertificateInfo last = current;
			while (current != null && !current.isSelfSigned()) {
				path.add(current);
				X509CertificateInfo next = null;
				for (X509CertificateInfo candidate : candidates) {
					if (canFollow(current, candidate)) {
						next = candidate;
						break;
					}
				}
				// last is the highest certificate added to the path, because a self-signed
				// certificate ends the loop before it is added.
				last = current;
				current = next;
			}
			target = findIssuer(last);
		} else {
			int size = p.size();
			if (size > 0) {
				// For a supplied path of size 2, the code checks cert to path[0] and then path[0]
				// to path[1]; i reaches 2, so findIssuer(path[1]) runs. Any broken link leaves
				// target unresolved.
				if (canFollow(cert, path.get(0))) {
					int i;
					for (i = 1; i < size; i++) {
						if (!canFollow(path.get(i - 1), path.get(i))) {
							break;
						}
					}
					if (i == size) {
						target = findIssuer(path.get(size - 1));
					}
				}
			} else {
				target = findIssuer(cert);
			}
		}
		// Validity checks run only when no earlier code is set.
		if (path != null && failReason == 0) {
			for (X509CertificateInfo c : path) {
				if (!checkCa(c)) {
					return false;
				}
			}
			// An invalid starting certificate reports 1 instead of 2.
			if (!checkCa(cert)) {
				if (failReason == 2) {
					failReason = 1;
				}
				return false;
			}
			if (target != null && !checkCa(target)) {
				return false;
			}
		}
		return failReason == 0;
	}

	public int getFailReason() {
		return failReason;
	}
}
