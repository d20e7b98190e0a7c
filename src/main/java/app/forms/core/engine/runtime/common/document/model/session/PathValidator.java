/*
 * Builds and checks a certificate path that starts at a given certificate. validate resets all
 * working state, then climbs from certificate to issuer using candidate lists from the settings
 * and from lazily created matchers. It stops at a self-issued top, a missing issuer or a loop. It
 * then checks the path from the top down to index 0, recording problems as bit masks on each
 * certificate's FlagTable, and may consult revocation lists for each issuer. Finally the distinct
 * flags, plus any path-building errors, are matched against the allowed bits in the settings
 * counter to give the boolean result.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm;
import app.forms.lib.core.system.text.TextBuilder;

import java.util.Iterator;

/**
 * Validates the certificate path that begins with a given certificate.
 */
public class PathValidator {
	private static Flag[] typedEmptyArray = (Flag[])app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(app.forms.core.util.base.Coercions.typeInfo(Flag.class), 0));
	/**
	 * Positions in this index matter: a critical certificate extension passes only at index 0 or
	 * 1, a critical CRL extension only at 2 or 3, and a critical revoked-entry extension only at
	 * 4.
	 */
	private static final app.forms.core.util.base.StringIndex supportedExtensions = new app.forms.core.util.base.StringIndex("2.5.29.15", "2.5.29.19", "2.5.29.20", "2.5.29.35", "2.5.29.21"); // key usage, basic constraints, CRL number, authority key identifier, reason code

	/**
	 * Cached anchor list: the issuer-side alt matcher's list (mode 1 only) plus the subject-side
	 * alt matcher's list. A self-issued top certificate missing from it gets 0x20.
	 */
	private StateHolder policyOids;
	private BeginPathRecord subjectMatcher;
	/**
	 * Name that the certificate being checked must carry as its issuer name. It is only read while
	 * workingSubject is non-null.
	 */
	private ByteSink workingPublicKey;
	private BeginPathRecord issuerAltMatcher;
	private BeginPathRecord issuerMatcher;
	private StateHolder fallbackPolicyOids;
	/**
	 * Key of the certificate one level above the one being checked. When null, adjustCertFlags
	 * checks a certificate against its own key and skips the issuer-name test.
	 */
	private app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm workingSubject;
	/**
	 * Remaining allowance of non-self-issued certificates below the current one. It starts at the
	 * index of the first certificate checked in the loop and can be lowered by basic-constraints
	 * path lengths.
	 */
	private int explicitPolicyDepth;
	private BeginPathRecord subjectAltMatcher;
	/**
	 * Cached issuer-candidate pool: the settings' state list, then the anchor list, then the
	 * fallback list.
	 */
	private StateHolder extendedPolicyOids;
	private Flag[] policyFlags;
	/**
	 * State of the certificate whose path length last lowered explicitPolicyDepth. It receives
	 * 0x400 when a later certificate exceeds that limit.
	 */
	private FlagTable constrainingNode;
	private int mode;
	/**
	 * Path built by validate. Index 0 is the given certificate, and each next index holds the
	 * issuer chosen for the one before.
	 */
	private AbstractElement certPath;
	private Session settings;

	/**
	 * Creates a new path validator in the default mode.
	 */
	public PathValidator() {
		this(false);
	}

	/**
	 * Creates a new path validator in the default mode or in the alternative mode.
	 * @param rfc3280 True to select the alternative mode; false to select the default mode.
	 */
	public PathValidator(boolean rfc3280) {
		// Mode 1 also consults the issuer-side matchers (built with 1) for anchors, candidates and
		// CRLs. Mode 2 uses only the subject-side ones.
		this.mode = rfc3280 ? 2 : 1;
		this.certPath = new AbstractElement();
		this.settings = new Session();
	}

	/**
	 * Sets signature (0x08), validity (0x01) and issuer-name (0x800) bits on the certificate at
	 * depth, using the working key and name left by the certificate above it.
	 */
	private void adjustCertFlags(int depth) {
		FlagTable state = this.certPath.get(depth);
		FlagOwner x509 = state.getParent();

		if (depth != this.certPath.size() - 1 && "1.2.840.10040.4.1".equals(x509.getTbsCertificate().getPublicKeyOid()) && x509.getTbsCertificate().getPublicKeyParams() == null) {
			// a DSA key without parameters takes them from the next certificate in the path
			FlagOwner child = this.certPath.get(depth + 1).getParent();
			x509.getTbsCertificate().setPublicKeyParams(child.getTbsCertificate().getPublicKeyParams());
		}

		// With no working key, as for the top of a complete path, the certificate is checked
		// against its own key, so a self-signed top is verified by itself.
		boolean useDefaultKey = this.workingSubject == null;
		KeyedAlgorithm key;

		if (useDefaultKey) {
			key = x509.getPublicKeyInfo().getKeyedAlgorithm();
		} else {
			key = this.workingSubject;
		}

		// A failed key match sets 0x08, except for the top of an incomplete path that is not
		// self-issued. There the working key is the certificate's own and cannot be expected to
		// match.
		if (!((key != null ? x509.getTbsCertificate().matchesKey(key) : false)) && (useDefaultKey || depth != this.certPath.size() - 1 || PathValidator.isSelfIssued(x509))) {
			state.setMask(state.getMask() | 8);
		}

		// Validity is judged at the settings date, not the current time.
		if (app.forms.runtime.core.system.DateTime.isBefore(this.getSettings().getDate(), x509.getNotBefore()) || app.forms.runtime.core.system.DateTime.isAfter(this.getSettings().getDate(), x509.getNotAfter())) {
			state.setMask(state.getMask() | 1);
		}

		// Without a parent's name there is nothing to compare the issuer name against.
		if (useDefaultKey) {
			return;
		}

		if (!ByteSink.equalsName(x509.getIssuerName(), this.workingPublicKey)) {
			state.setMask(state.getMask() | 0x800);
		}

		PathValidator.isSelfIssued(x509);
	}

	/**
	 * Lazily builds and caches the anchor list. Issuer-side entries come first in mode 1.
	 */
	private StateHolder getPolicyOids() {
		if (this.policyOids == null) {
			StateHolder list = new StateHolder();
			BeginPathRecord matcher = this.getSubjectAltMatcher();
			if (this.mode == 1) {
				list.addAll(this.getIssuerAltMatcher().getList());
			}

			list.addAll(matcher.getList());
			this.policyOids = list;
		}

		return this.policyOids;
	}

	/**
	 * Lazily creates the subject-side matcher with arguments 3 and 2. A RuntimeException from
	 * setOption(4) is swallowed, and the matcher is still cached and used.
	 */
	private BeginPathRecord getSubjectMatcher() {
		if (this.subjectMatcher == null) {
			BeginPathRecord matcher = this.subjectMatcher = new BeginPathRecord((short)3, 2);
			try {
				matcher.setOption(4);
			}
			catch (RuntimeException ex) {}
		}

		return this.subjectMatcher;
	}

	/**
	 * Returns the first CRL whose issuer equals subjectName and, when subjectKeyId is non-empty,
	 * whose authority key identifier in extensionToHex form equals it. An empty subjectKeyId
	 * matches on the name alone; no match gives null.
	 */
	private static app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList findMatchingCrl(String subjectName, String subjectKeyId, lib.shared.core.runtime.port.system.xml.NodeList2 crls) {
		for (app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList crl : (Iterable<app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList>) crls) {
			if (StringUtils2.equalsSafe(crl.getIssuer(), subjectName)) {
				if (subjectKeyId.length() == 0 || StringUtils2.equalsSafe(subjectKeyId, PathValidator.extensionToHex(crl.getExtensions().getExtension("2.5.29.35")))) {
					return crl;
				}
			}
		}

		return null;
	}

	/**
	 * Checks the subject against a revocation list of the issuer and returns the resulting status flags.
	 */
	private int determineRevocationFlags(FlagOwner subject, FlagOwner issuer, boolean local) {
		// An issuer whose key usage lacks bit value 2 yields 64 without any CRL search. A missing
		// key usage extension does not.
		KeyUsageExtension usage = app.forms.core.util.base.Coercions.castOrNull(issuer.getExtensions().getExtension("2.5.29.15"), KeyUsageExtension.class);

		if (usage != null && (usage.getKeyUsage() & 2) != 2) {
			return 64;
		}

		// Only the first RDN of the issuer's subject is compared with CRL issuer names.
		String subjectName = issuer.getSubjectName().getRdn(0);
		String subjectKeyId = PathValidator.getSubjectKeyId(issuer);
		app.forms.core.lib.net.security.cryptography.x509.certificates.revocation.CrlLoader loader = this.getSubjectMatcher().getLoader();
		app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList crl;

		// CRLs are searched in order: subject matcher, issuer matcher (mode 1), subject-alt
		// matcher, issuer-alt matcher (mode 1). The first match wins.
		crl = loader == null ? null : PathValidator.findMatchingCrl(subjectName, subjectKeyId, this.getSubjectMatcher().getLoader().getCrls());
		if (crl == null) {
			if (this.mode == 1) {
				crl = PathValidator.findMatchingCrl(subjectName, subjectKeyId, this.getIssuerMatcher().getLoader().getCrls());
			}

			if (crl == null) {
				crl = this.getSubjectAltMatcher().getLoader() == null ? null : PathValidator.findMatchingCrl(subjectName, subjectKeyId, this.getSubjectAltMatcher().getLoader().getCrls());
				if (crl == null && this.mode == 1) {
					crl = PathValidator.findMatchingCrl(subjectName, subjectKeyId, this.getIssuerAltMatcher().getLoader().getCrls());
				}
			}
		}

		if (crl != null) {
			// A CRL that the issuer's key does not verify counts the same as no CRL (64).
			if (!crl.verify(issuer.getPublicKeyInfo().getKeyedAlgorithm())) {
				return 64;
			}

			app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList.RevokedCertificate revocation = crl.getRevokedCertificate(subject.getTbsCertificate());

			if (revocation != null) {
				boolean criticalsOK = true;

				for (app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension extension : (Iterable<app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension>) revocation.getExtensions()) {
					// Any critical entry extension other than the one at index 4 makes the entry
					// count as revoked (4).
					if (extension.isCritical() && supportedExtensions.indexOf(extension.getId()) != 4) {
						criticalsOK = false;
						break;
					}
				}

				if (!criticalsOK) {
					return 4;
				}

				// A revocation dated after the settings date is ignored, and the CRL is then
				// judged like one without an entry.
				if (app.forms.runtime.core.system.DateTime.isBeforeOrEqual(revocation.getRevocationDate(), this.getSettings().getDate())) {
					return 4;
				}
			}

			if (app.forms.runtime.core.system.DateTime.isBefore(crl.getNextUpdate(), this.getSettings().getDate())) {
				// 16777280 is 0x1000000 | 0x40, the same pair of bits validate sets below a
				// revoked or badly signed certificate.
				return 16777280;
			}

			boolean crlOK = true;
			// Any critical CRL extension outside index 2 or 3 makes the CRL unusable (64).
			for (app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension extension : (Iterable<app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension>) crl.getExtensions()) {
				if (extension.isCritical()) {
					int supportedId = supportedExtensions.indexOf(extension.getId());
					if (supportedId != 2 && supportedId != 3) {
						crlOK = false;
						break;
					}
				}
			}

			return crlOK ? 0 : 64;
		} else {
			return 64;
		}
	}

	/**
	 * Gets a value indicating whether the specified certificate was issued by itself.
	 * @param v3Certificate The certificate that is to be tested.
	 * @return True if the certificate was issued by itself; otherwise, false.
	 */
	private static boolean isSelfIssued(FlagOwner v3Certificate) {
		// Compares distinguished names only; no signature is involved.
		return StringUtils2.equalsSafe(v3Certificate.getSubjectDn(), v3Certificate.getIssuerDn());
	}

	/**
	 * Lazily creates the issuer-side matcher with arguments 3 and 1, swallowing a RuntimeException
	 * from setOption(4).
	 */
	private BeginPathRecord getIssuerMatcher() {
		if (this.issuerMatcher == null) {
			BeginPathRecord matcher = this.issuerMatcher = new BeginPathRecord((short)3, 1);
			try {
				matcher.setOption(4);
			}
			catch (RuntimeException ex) {}
		}

		return this.issuerMatcher;
	}

	/**
	 * Built once per validation. The fallback list holds the issuer matcher's list (mode 1 only)
	 * and then the subject matcher's list, so both matcher pairs feed the pool.
	 */
	private StateHolder getExtendedPolicyOids() {
		if (this.extendedPolicyOids == null) {
			this.extendedPolicyOids = new StateHolder(this.getSettings().getState());
			this.extendedPolicyOids.addAll(this.getPolicyOids());
			StateHolder list = this.extendedPolicyOids;

			if (this.fallbackPolicyOids == null) {
				StateHolder fallback = new StateHolder();
				BeginPathRecord subjectMatcher = this.getSubjectMatcher();
				if (this.mode == 1) {
					fallback.addAll(this.getIssuerMatcher().getList());
				}

				fallback.addAll(subjectMatcher.getList());
				this.fallbackPolicyOids = fallback;
			}

			list.addAll(this.fallbackPolicyOids);
		}

		return this.extendedPolicyOids;
	}

	/**
	 * Lazily creates the subject-alt matcher with arguments 6 and 2, swallowing a RuntimeException
	 * from setOption(4).
	 */
	private BeginPathRecord getSubjectAltMatcher() {
		if (this.subjectAltMatcher == null) {
			BeginPathRecord matcher = this.subjectAltMatcher = new BeginPathRecord((short)6, 2);
			try {
				matcher.setOption(4);
			}
			catch (RuntimeException ex) {}
		}

		return this.subjectAltMatcher;
	}

	/**
	 * Returns empty when the extension is missing or not a ByteBuffer2. Callers treat empty as
	 * having no key id.
	 */
	private static String getSubjectKeyId(FlagOwner cert) {
		ByteBuffer2 subjectKeyId = app.forms.core.util.base.Coercions.castOrNull(cert.getExtensions().getExtension("2.5.29.14"), ByteBuffer2.class);

		if (subjectKeyId == null) {
			return StringUtils2.EMPTY;
		}

		return subjectKeyId.decode();
	}

	/**
	 * Sets 0x100 for each critical extension other than index 0 or 1 of supportedExtensions.
	 */
	private static void markUnsupportedCritical(FlagTable state) {
		for (CertificateExtension extension : (Iterable<CertificateExtension>) state.getParent().getExtensions()) {
			if (extension.isCritical()) {
				int oidID = supportedExtensions.indexOf(extension.getOid().getOid());
				if (oidID != 0 && oidID != 1) {
					state.setMask(state.getMask() | 0x100);
				}
			}
		}
	}

	/**
	 * Lazily creates the issuer-alt matcher with arguments 6 and 1, swallowing a RuntimeException
	 * from setOption(4).
	 */
	private BeginPathRecord getIssuerAltMatcher() {
		if (this.issuerAltMatcher == null) {
			BeginPathRecord matcher = this.issuerAltMatcher = new BeginPathRecord((short)6, 1);
			try {
				matcher.setOption(4);
			}
			catch (RuntimeException ex) {}
		}

		return this.issuerAltMatcher;
	}

	/**
	 * Formats each value byte as two uppercase hex digits. For example, bytes 0x0A, 0xFF give
	 * "0AFF". A missing extension or value gives empty.
	 */
	private static String extensionToHex(app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension extension) {
		if (extension == null) {
			return StringUtils2.EMPTY;
		}

		byte[] value = new app.forms.core.lib.net.security.cryptography.x509.certificates.revocation.ExtensionValue(extension).getBytes();
		if (value == null) {
			return StringUtils2.EMPTY;
		}

		TextBuilder sb = new TextBuilder();
		for (byte b : value) {
			sb.appendObject(app.forms.runtime.core.system.Bytes.formatByte(b, "X02"));
		}

		return sb.toString();
	}

	/**
	 * Uses isSameAs rather than equals.
	 */
	private static boolean containsCertificate(StateHolder list, FlagOwner cert) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			if (cert.isSameAs((FlagOwner) iterator.next())) {
				return true;
			}
		}

		return false;
	}

	private static String getAuthorityKeyId(FlagOwner v3Certificate) {
		return PathValidator.extensionToHex(v3Certificate.getTbsCertificate().getExtensions().getExtension("2.5.29.35"));
	}

	/**
	 * Gets the settings that affect the outcome of certificate path validation.
	 * @return A {@link Session} that contains the settings that affect the
	 * outcome of certificate path validation.
	 */
	public Session getSettings() {
		return this.settings;
	}

	/**
	 * Validate the certificate path.
	 * @param certificate A non-null certificate that forms the beginning of
	 * the certificate path.
	 * @return True if the certificate path is valid for the current settings;
	 * false if the path is invalid.
	 */
	public boolean validate(FlagOwner certificate) {
		if (certificate == null) {
			// Null is reported as an out-of-range argument.
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("certificate");
		}

		// Clears the path, caches and matchers from any earlier call. The settings are kept.
		this.reset();

		// Path-level bits: 65536 for no issuer found, 128 for a loop.
		int certErrors = 0;
		try {
			int level = 0;
			FlagOwner cert = certificate;

			while (true) {
				this.certPath.add(cert);

				// A self-issued certificate ends the path unless both key ids are present, differ,
				// and the version is 3 or higher. That case is a key-rollover certificate, and the
				// search continues for its issuer.
				if (PathValidator.isSelfIssued(cert) && (cert.getVersion() < 3 || StringUtils2.isNullOrEmpty(PathValidator.getSubjectKeyId(cert)) || StringUtils2.isNullOrEmpty(PathValidator.getAuthorityKeyId(cert)) || StringUtils2.equalsSafe(PathValidator.getAuthorityKeyId(cert), PathValidator.getSubjectKeyId(cert)))) {
					// a self-issued certificate ends the path
					if (!PathValidator.containsCertificate(this.getPolicyOids(), cert)) {
						FlagTable last = this.certPath.get(this.certPath.size() - 1);
						last.setMask(last.getMask() | 0x20);
					}

					break;
				} else {
					// Candidates are matched by issuer DN and, when present, by authority key id.
					// A certificate found both ways appears twice, so the count can exceed one.
					StateHolder candidates = this.getExtendedPolicyOids().filter(2, cert.getIssuerDn(), false);
					String authKeyId = PathValidator.getAuthorityKeyId(cert);
					if (authKeyId != null && authKeyId.length() > 0) {
						candidates.addAll(this.getExtendedPolicyOids().filter(14, authKeyId, false));
					}

					FlagOwner next;
					switch (candidates.size()) {
						case 0:
							next = null;
							break;
						case 1:
							next = candidates.getAt(0);
							break;
						default:
							// With several candidates, those passing filter 6 for the settings
							// date are preferred. Exactly one is taken at once; none keeps the
							// full set.
							StateHolder targetCertificates = candidates.filter(6, app.forms.core.util.base.Coercions.unwrap(this.getSettings().getDate()), false);
							int targetCount = targetCertificates.size();
							if (targetCount == 1) {
								next = targetCertificates.getAt(0);
								break;
							}

							if (targetCount != 0) {
								candidates = targetCertificates;
							}

							// prefer the candidate whose subject key id matches the authority key id
							next = null;
							// Among the remaining candidates, the one whose subject key id equals
							// the authority key id wins; otherwise the first candidate is taken.
							authKeyId = PathValidator.getAuthorityKeyId(cert);
							if (!StringUtils2.isNullOrEmpty(authKeyId)) {
								Iterator iterator = candidates.iterator();
								while (iterator.hasNext()) {
									FlagOwner item = (FlagOwner) iterator.next();
									if (StringUtils2.equalsSafe(authKeyId, PathValidator.getSubjectKeyId(item))) {
										next = item;
										break;
									}
								}
							}

							if (next == null) {
								next = candidates.getAt(0);
							}

							break;
					}

					// Finding the certificate as its own issuer is treated like finding none.
					if (cert.isSameAs(next)) {
						cert = null;
					} else {
						cert = next;
					}

					if (cert == null) {
						certErrors |= 65536;
						break;
					} else if (this.certPath.contains(cert)) {
						certErrors |= 128;
						break;
					}
				}
			}

			level = this.certPath.size() - 1;
			FlagOwner subject = this.certPath.get(level).getParent();

			checks: {
				// For a complete path the top is checked against its own key, then skipped by the
				// loop. For an incomplete path the loop checks the top itself.
				if ((certErrors & 65536) == 0) {
					this.adjustCertFlags(level);
					// A single self-issued certificate needs only its own check.
					if (level == 0) {
						this.certPath.get(0).build();
						break checks;
					}

					--level;
				}

				// Seeds the working key and name from the top certificate for the checks below it.
				this.workingSubject = subject.getPublicKeyInfo().getKeyedAlgorithm();
				this.workingPublicKey = subject.getIssuerName();

				// For example, a three-certificate complete path starts at 1, so a non-CA-limited
				// intermediate spends it to 0.
				this.explicitPolicyDepth = level;
				while (level > 0) {
					this.adjustCertFlags(level);
					FlagTable state = this.certPath.get(level);
					subject = state.getParent();
					this.workingSubject = subject.getPublicKeyInfo().getKeyedAlgorithm();
					this.workingPublicKey = subject.getSubjectName();
					// Missing basic constraints are flagged only on version 3 or later
					// certificates; older ones are accepted as CAs.
					DctTransform basicConstraints = app.forms.core.util.base.Coercions.castOrNull(subject.getExtensions().getExtension("2.5.29.19"), DctTransform.class);
					if (basicConstraints != null) {
						if (!basicConstraints.isCa()) {
							state.setMask(state.getMask() | 0x400);
						}
					} else if (subject.getVersion() >= 3) {
						state.setMask(state.getMask() | 0x400);
					}

					// Self-issued certificates do not count against the path length. Once the
					// allowance is 0, the constraining certificate takes 0x400.
					if (!PathValidator.isSelfIssued(subject)) {
						if (this.explicitPolicyDepth > 0) {
							--this.explicitPolicyDepth;
						} else if (this.constrainingNode != null) {
							this.constrainingNode.setMask(this.constrainingNode.getMask() | 0x400);
						}
					}

					// A path length smaller than the current allowance tightens it. For example,
					// pathLen 0 with allowance 1 makes any later non-self-issued certificate flag
					// this one.
					if (basicConstraints != null && basicConstraints.hasPathLen() && basicConstraints.getPathLen() < this.explicitPolicyDepth) {
						this.explicitPolicyDepth = basicConstraints.getPathLen();
						this.constrainingNode = state;
					}

					KeyUsageExtension keyUsageExtension = app.forms.core.util.base.Coercions.castOrNull(subject.getExtensions().getExtension("2.5.29.15"), KeyUsageExtension.class);
					// A key usage without bit value 4 sets 0x10. A missing extension sets nothing.
					if (keyUsageExtension != null && (keyUsageExtension.getKeyUsage() & 4) != 4) {
						state.setMask(state.getMask() | 0x10);
					}

					PathValidator.markUnsupportedCritical(state);
					--level;
				}

				// The end entity is checked last, against the key and name of index 1.
				this.adjustCertFlags(0);

				// An incomplete path counts as revoked from the start, so every certificate gets
				// the revoked bits.
				boolean revoked = (certErrors & 65536) != 0;
				switch (this.getSettings().getLevel()) {
					case 1:
					case 2: {
						boolean preferLocalCopy = this.getSettings().getLevel() == 1;

						for (int index = this.certPath.size() - 1; index >= 0; --index) {
							boolean check;

							// The settings version selects which certificates are checked: 0 only
							// the end entity, 2 all but the top, and any other value all.
							switch (this.getSettings().getVersion()) {
								case 0:
									check = index == 0;
									break;
								case 1:
									check = true;
									break;
								case 2:
									check = index != this.certPath.size() - 1;
									break;
								default:
									check = true;
									break;
							}

							FlagTable state = this.certPath.get(index);

							// A signature failure (0x08) also propagates downward like a
							// revocation.
							if (!revoked) {
								revoked |= (state.getMask() & 8) != 0;
							}

							if (revoked) {
								// Once set, every certificate below gets 0x40 and 0x1000000 and is
								// not checked further.
								state.setMask(state.getMask() | 0x40);
								state.setMask(state.getMask() | 0x1000000);
								continue;
							}

							if (check && (certErrors & 65536) == 0 && !PathValidator.isSelfIssued(state.getParent())) {
								int flags = state.getMask();
								int extra = 64;
								subject = state.getParent();
								int findIndex = index + 1;
								FlagOwner issuer = this.certPath.get(findIndex).getParent();

								// If the issuer gives 64 and is self-issued, the next certificate
								// up is tried, stopping at the top of the path.
								do {
									extra = this.determineRevocationFlags(subject, issuer, preferLocalCopy);
									if (extra != 64 || !PathValidator.isSelfIssued(issuer) || findIndex >= this.certPath.size() - 1) {
										break;
									}

									issuer = this.certPath.get(++findIndex).getParent();
								} while (true);

								state.setMask(flags | extra);
								// A revocation (bit 4) here marks every lower certificate in later
								// iterations.
								revoked |= (state.getMask() & 4) != 0;
							}
						}

						break;
					}

					case 0:
						break;

					default:
						// Any other settings level is rejected, after the path was already built.
						throw new InvalidOperationException(StringUtils2.format("Invalid revocation mode."));
				}

				FlagTable endEntity = this.certPath.get(0);
				// Self-issued end entities get no extra treatment, but critical extensions are
				// still checked.
				PathValidator.isSelfIssued(endEntity.getParent());

				PathValidator.markUnsupportedCritical(endEntity);
				// Flags are only read after build has run on every state.
				for (int ii = this.certPath.size() - 1; ii >= 0; --ii) {
					this.certPath.get(ii).build();
				}
			}
		}
		catch (CryptoException2 ex) {
			// A crypto failure anywhere in building or checking is rethrown as an argument error
			// on the certificate.
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("certificate", ex);
		}

		lib.shared.core.runtime.port.system.xml.NodeList2 flagList = new lib.shared.core.runtime.port.system.xml.NodeList2();
		int flagValueOR = 0;
		Iterator iterator = this.certPath.iterator();
		while (iterator.hasNext()) {
			for (Flag flag : ((FlagTable) iterator.next()).getFlags()) {
				// A flag is kept only if it adds bits not yet seen. For example, after 0x41, a
				// 0x40 flag is dropped but 0x08 is kept.
				if ((flag.getValue() & flagValueOR) != flag.getValue()) {
					flagList.addValue(app.forms.core.util.base.Coercions.unwrap(flag));
					flagValueOR |= flag.getValue();
				}
			}
		}

		if (certErrors != 0) {
			// Path-level errors go first as one combined flag, so 65536|128 would hit the default
			// case below.
			flagList.insertAt(0, app.forms.core.util.base.Coercions.unwrap(new Flag(certErrors)));
		}

		this.policyFlags = app.forms.core.util.base.Coercions.coerce(flagList.toArray(app.forms.core.util.base.Coercions.typeInfo(Flag.class)), Flag[].class);
		// A counter of 4095 accepts every flag. Otherwise each flag value must be allowed by its
		// counter bit.
		if (this.policyFlags.length != 0 && this.getSettings().getCounter() != 4095) {
			int allowed = 1;
			for (Flag flag : this.policyFlags) {
				switch (flag.getValue()) {
					case 1:
						allowed &= (this.getSettings().getCounter() & 1) != 0 ? 1 : 0;
						break;
					case 2:
						allowed &= (this.getSettings().getCounter() & 4) != 0 ? 1 : 0;
						break;
					case 32:
					case 65536:
						allowed &= (this.getSettings().getCounter() & 0x10) != 0 ? 1 : 0;
						break;
					case 256:
						allowed &= (this.getSettings().getCounter() & 0x20) != 0 ? 1 : 0;
						break;
					case 512:
					case 33554432:
						allowed &= (this.getSettings().getCounter() & 0x80) != 0 ? 1 : 0;
						break;
					case 1024:
						allowed &= (this.getSettings().getCounter() & 8) != 0 ? 1 : 0;
						break;
					case 2048:
					case 4096:
					case 16384:
					case 32768:
						allowed &= (this.getSettings().getCounter() & 0x40) != 0 ? 1 : 0;
						break;
					case 131072:
						allowed &= (this.getSettings().getCounter() & 2) != 0 ? 1 : 0;
						break;
					case 262144:
						// 262144 is always accepted.
						break;
					case 524288:
						allowed &= (this.getSettings().getCounter() & 0x20) != 0 ? 1 : 0;
						break;
					default:
						// Any value not listed, including a combined one, makes validation fail.
						allowed = 0;
						break;
				}

				if (allowed == 0) {
					break;
				}
			}

			if (allowed == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Clears the errors detected in the certificate path, the certificate path, and working
	 * variables. This method does not reset the configured settings.
	 */
	public void reset() {
		// workingPublicKey and explicitPolicyDepth are not cleared, because validate sets them
		// before reading them.
		if (this.policyFlags != null && this.policyFlags.length != 0) {
			this.policyFlags = null;
		}

		if (this.certPath.size() > 0) {
			this.certPath.clear();
		}

		if (this.issuerAltMatcher != null) {
			// Matchers are disposed before being dropped, so the next validate creates fresh ones.
			this.issuerAltMatcher.dispose();
			this.issuerAltMatcher = null;
		}

		if (this.subjectAltMatcher != null) {
			this.subjectAltMatcher.dispose();
			this.subjectAltMatcher = null;
		}

		if (this.issuerMatcher != null) {
			this.issuerMatcher.dispose();
			this.issuerMatcher = null;
		}

		if (this.subjectMatcher != null) {
			this.subjectMatcher.dispose();
			this.subjectMatcher = null;
		}

		this.policyOids = null;
		this.fallbackPolicyOids = null;
		this.extendedPolicyOids = null;
		this.constrainingNode = null;
		this.workingSubject = null;
	}
}
