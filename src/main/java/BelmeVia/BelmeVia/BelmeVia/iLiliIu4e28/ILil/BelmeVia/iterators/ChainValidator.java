/*
 * Builds and checks a certificate chain for one certificate, then reports whether the collected
 * status bits are permitted by the configured verification flags. validate first walks from the
 * given certificate up through issuer candidates drawn from lazily opened stores and an extra
 * store. It then checks each node from the top down for signature, validity period, name chaining,
 * basic constraints, path length, key usage and critical extensions, and can check revocation
 * through CRLs held in the same stores. Per-run state lives in instance fields that reset clears,
 * and the store getters and cached collections depend on validationMode, which the constructor
 * fixes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.core.system.InvalidOperationException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.common.internal.crypto.x509.core.records.AuthorityKeyIdentifier;
import app.forms.core.engine.runtime.common.document.model.session.KeyUsageExtension;
import app.forms.core.engine.runtime.common.document.model.session.CertificateExtension;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.CertificateRevocationList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class ChainValidator {
   private static StoreLocation[] criticalFlags;
   // Extension OIDs whose criticality is understood by this validator
   private static final StringIndex stringIndex;
   /**
    * Cached result of getPolicyList: the certificates of the store from decode plus, in mode 1,
    * those of getRevocationChecker; null until first use in a run.
    */
   private DateFieldProvider allowedPaths;
   /**
    * Store built with (short)3 and 2, opened on first use; it is the first CRL source searched in
    * checkPairStatus and feeds the certificate set cached in policyList.
    */
   private ByteSink issuerChecker;
   /**
    * Name the next lower certificate's issuer must match in checkEntry; set from the top
    * certificate's issuer name, then from each checked node's subject name.
    */
   private DistinguishedName subjectName;
   private ByteSink revocationChecker;
   /**
    * Store built with (short)3 and 1, consulted only when validationMode is 1.
    */
   private ByteSink nameChecker;
   /**
    * Certificates of getIssuerChecker and, in mode 1, getNameChecker; filled once inside
    * getMergedPolicies.
    */
   private DateFieldProvider policyList;
   /**
    * Public key the next lower certificate's signature is checked with; null makes checkEntry use
    * the certificate's own key.
    */
   private AsymmetricAlgorithm trustAnchorName;
   /**
    * Remaining count of non-self-issued certificates allowed below the current node; starts at the
    * index of the first node checked in the downward loop and can be lowered by a path length
    * constraint.
    */
   private int explicitDepth;
   /**
    * Store built with (short)6 and 2, returned by decode.
    */
   private ByteSink policyMapper;
   /**
    * Union of the extra store, getPolicyList and policyList; searched for issuer candidates during
    * the upward walk.
    */
   private DateFieldProvider mergedPolicies;
   /**
    * Distinct status records of the last run, rebuilt at the end of validate.
    */
   private StoreLocation[] resultFlags;
   /**
    * Node whose path length constraint last lowered explicitDepth; it receives bit 1024 when a
    * later non-self-issued certificate exceeds that limit.
    */
   private EmfPlusIntArrayCodec bestNode;
   /**
    * 1 or 2, chosen by the constructor; mode 1 adds the stores built with a second argument of 1
    * to every certificate and CRL lookup.
    */
   private int validationMode;
   /**
    * Chain nodes, leaf at index 0 and each issuer at the next higher index.
    */
   private DecimalConverter pathNodes;
   private BeginPathRecord policyOptions;

   public ChainValidator() {
      this(false);
   }

   public ChainValidator(boolean useMachineContext) {
      // The no-argument constructor passes false, so it gets mode 1.
      this.validationMode = useMachineContext ? 2 : 1;
      this.pathNodes = new DecimalConverter();
      this.policyOptions = new BeginPathRecord();
   }

   private static void markUnhandledCritical(EmfPlusIntArrayCodec node) {
      for(CertificateExtension extension: (Iterable<CertificateExtension>) node.getCertificate().getExtensions()) {
         if (extension.isCritical()) {
            int known = stringIndex.indexOf(extension.getOid().getOid());
            if (known != 0 && known != 1) {
               node.setStatusFlags(node.getStatusFlags() | 256);
            }
         }
      }

   }

   /**
    * Returns revocation status bits for certificate as judged by a CRL of issuerCertificate, or 0
    * when the CRL is usable and does not revoke it. The CRL is found by the issuer's formatted
    * subject name and subject key id in four stores in a fixed order, with the two mode-1 stores
    * skipped in mode 2; the first hit wins.
    */
   private int checkPairStatus(BlockCopier certificate, BlockCopier issuerCertificate, boolean online) {
      KeyUsageExtension keyUsage = Conversions.castNullable(issuerCertificate.getExtensions().getExtension("2.5.29.15"), KeyUsageExtension.class);
      // The issuer's key usage, when present, must have bit 2 set; otherwise no CRL is consulted
      // and 64 is returned.
      if (keyUsage != null && (keyUsage.getKeyUsage() & 2) != 2) {
         return 64;
      } else {
         String issuerName = issuerCertificate.getSubjectName().formatFlags(0);
         String keyId = getSubjectKeyId(issuerCertificate);
         CertificateRevocationList crl = this.getIssuerChecker().getCrls() == null ? null : findMatchingEntry(issuerName, keyId, this.getIssuerChecker().getCrls().getCrls());
         if (crl == null) {
            crl = this.validationMode == 1 ? findMatchingEntry(issuerName, keyId, this.getNameChecker().getCrls().getCrls()) : null;
            if (crl == null) {
               crl = this.decode().getCrls() == null ? null : findMatchingEntry(issuerName, keyId, this.decode().getCrls().getCrls());
               if (crl == null && this.validationMode == 1) {
                  crl = findMatchingEntry(issuerName, keyId, this.getRevocationChecker().getCrls().getCrls());
               }
            }
         }

         if (crl != null) {
            // A CRL whose signature does not verify with the issuer's public key gives 64, the
            // same result as finding no CRL.
            if (!crl.verify(issuerCertificate.getPublicKeyInfo().getKey())) {
               return 64;
            }

            CertificateRevocationList.RevokedCertificate entry = crl.getRevokedCertificate(certificate.getCertificateData());
            if (entry != null) {
               boolean entrySupported = true;

               for(Extension extension: (Iterable<Extension>) entry.getExtensions()) {
                  if (extension.isCritical() && stringIndex.indexOf(extension.getOid()) != 4) {
                     entrySupported = false;
                     break;
                  }
               }

               if (!entrySupported) {
                  return 4;
               }

               // An entry counts as revoked when its revocation date is at or before the
               // verification time; a later date falls through to the freshness checks. For
               // example, revoked on day 10 and checked on day 12 gives 4, while checked on day 8
               // it does not.
               if (!DateTime.greaterThan(entry.getRevocationDate(), this.getOptions().getVerificationTime())) {
                  return 4;
               }
            }

            // A CRL whose next update is before the verification time returns 16777280, which is
            // 16777216 | 64, the same pair of bits validate sets on nodes whose status is unknown.
            if (DateTime.lessThan(crl.getNextUpdate(), this.getOptions().getVerificationTime())) {
               return 16777280;
            } else {
               boolean crlSupported = true;

               // Critical CRL extensions must be the stringIndex entries at index 2 or 3; any
               // other makes the CRL unusable and returns 64.
               for(Extension extension: (Iterable<Extension>) crl.getExtensions()) {
                  if (extension.isCritical()) {
                     int known = stringIndex.indexOf(extension.getOid());
                     if (known != 2 && known != 3) {
                        crlSupported = false;
                        break;
                     }
                  }
               }

               if (!crlSupported) {
                  return 64;
               } else {
                  return 0;
               }
            }
         } else {
            return 64;
         }
      }
   }

   /**
    * A RuntimeException from open is ignored and the store object is still cached, so later calls
    * return it without retrying; the other three store getters follow the same pattern.
    */
   private ByteSink getNameChecker() {
      if (this.nameChecker == null) {
         this.nameChecker = new ByteSink((short)3, 1);

         try {
            this.nameChecker.open(4);
         } catch (RuntimeException ignored) {
         }
      }

      return this.nameChecker;
   }

   /**
    * Returns the first CRL whose issuer equals issuerName and whose formatted authority key
    * identifier equals keyId; an empty keyId matches on the issuer name alone, and no match gives
    * null.
    */
   private static CertificateRevocationList findMatchingEntry(String issuerName, String keyId, NodeList2 entries) {
      for(CertificateRevocationList entry: (Iterable<CertificateRevocationList>) entries) {
         if (StringUtils2.equalsSafe(entry.getIssuer(), issuerName) && (keyId.length() == 0 || StringUtils2.equalsSafe(keyId, formatKeyIdentifier(entry.getExtensions().getExtension("2.5.29.35"))))) {
            return entry;
         }
      }

      return null;
   }

   /**
    * Checks the node at index against trustAnchorName and subjectName, which validate sets from
    * the node above before each call, and ORs status bits into the node.
    */
   private void checkEntry(int index) {
      EmfPlusIntArrayCodec node = this.pathNodes.getElement(index);
      BlockCopier certificate = node.getCertificate();
      // DSA keys without parameters inherit them from the issuer's key
      if (index != this.pathNodes.size() - 1 && "1.2.840.10040.4.1".equals(certificate.getCertificateData().getKeyAlgorithm()) && certificate.getCertificateData().getKeyParameters() == null) {
         // The issuer is the node at the next higher index; the top node has none in the list, so
         // it is skipped.
         BlockCopier issuer = this.pathNodes.getElement(index + 1).getCertificate();
         certificate.getCertificateData().setKeyParameters(issuer.getCertificateData().getKeyParameters());
      }

      boolean noIssuerKey = this.trustAnchorName == null;
      AsymmetricAlgorithm key = noIssuerKey ? certificate.getPublicKeyInfo().getKey() : this.trustAnchorName;
      // A failed signature, or no key at all, sets bit 8, except for the top node when validate
      // has set a key and the node is not self-issued; that happens when no issuer was found and
      // the top node is checked against its own key.
      if ((key != null ? !certificate.getCertificateData().verify(key) : true) && (noIssuerKey || index != this.pathNodes.size() - 1 || isSelfIssued(certificate))) {
         node.setStatusFlags(node.getStatusFlags() | 8);
      }

      // Bit 1 when the verification time lies before notBefore or after notAfter; the bounds
      // themselves count as valid.
      if (DateTime.lessThan(this.getOptions().getVerificationTime(), certificate.getNotBefore()) || DateTime.greaterThan(this.getOptions().getVerificationTime(), certificate.getNotAfter())) {
         node.setStatusFlags(node.getStatusFlags() | 1);
      }

      if (!noIssuerKey) {
         // Bit 2048 when the issuer name is not equivalent to the name validate set; skipped when
         // no issuer key is set, as for the first check of a complete chain's top node.
         if (!DistinguishedName.equivalent(certificate.getIssuerName(), this.subjectName)) {
            node.setStatusFlags(node.getStatusFlags() | 2048);
         }

         isSelfIssued(certificate);
      }

   }

   /**
    * Its certificates feed getPolicyList and its CRLs are the third source checkPairStatus
    * searches.
    */
   private ByteSink decode() {
      if (this.policyMapper == null) {
         this.policyMapper = new ByteSink((short)6, 2);

         try {
            this.policyMapper.open(4);
         } catch (RuntimeException ignored) {
         }
      }

      return this.policyMapper;
   }

   /**
    * Compares only the issuer and subject strings; validate adds a key identifier test before
    * treating a certificate as the chain's end.
    */
   private static boolean isSelfIssued(BlockCopier certificate) {
      return StringUtils2.equalsSafe(certificate.getIssuer(), certificate.getSubject());
   }

   private static String getSubjectKeyId(BlockCopier certificate) {
      SubjectKeyIdentifierExtension extension = Conversions.castNullable(certificate.getExtensions().getExtension("2.5.29.14"), SubjectKeyIdentifierExtension.class);
      return extension == null ? StringUtils2.EMPTY : extension.getKeyIdentifier();
   }

   /**
    * Built once per run: the extra store from the options, then the getPolicyList set, then the
    * issuerChecker certificates preceded in mode 1 by the nameChecker ones; that last set is also
    * cached in policyList.
    */
   private DateFieldProvider getMergedPolicies() {
      if (this.mergedPolicies == null) {
         this.mergedPolicies = new DateFieldProvider(this.getOptions().getExtraStore());
         this.mergedPolicies.addAll(this.getPolicyList());
         DateFieldProvider merged = this.mergedPolicies;
         if (this.policyList == null) {
            DateFieldProvider certificates = new DateFieldProvider();
            ByteSink store = this.getIssuerChecker();
            if (this.validationMode == 1) {
               certificates.addAll(this.getNameChecker().getCertificates());
            }

            certificates.addAll(store.getCertificates());
            this.policyList = certificates;
         }

         merged.addAll(this.policyList);
      }

      return this.mergedPolicies;
   }

   private ByteSink getRevocationChecker() {
      if (this.revocationChecker == null) {
         this.revocationChecker = new ByteSink((short)6, 1);

         try {
            this.revocationChecker.open(4);
         } catch (RuntimeException ignored) {
         }
      }

      return this.revocationChecker;
   }

   /**
    * The set validate uses to decide whether a self-signed top certificate is known; a top
    * certificate not in it gets bit 32.
    */
   private DateFieldProvider getPolicyList() {
      if (this.allowedPaths == null) {
         DateFieldProvider certificates = new DateFieldProvider();
         ByteSink store = this.decode();
         if (this.validationMode == 1) {
            certificates.addAll(this.getRevocationChecker().getCertificates());
         }

         certificates.addAll(store.getCertificates());
         this.allowedPaths = certificates;
      }

      return this.allowedPaths;
   }

   /**
    * Formats each key identifier byte with the "X02" pattern and concatenates them in order; an
    * absent extension or absent identifier bytes give an empty string.
    */
   private static String formatKeyIdentifier(Extension extension) {
      if (extension == null) {
         return StringUtils2.EMPTY;
      } else {
         AuthorityKeyIdentifier identifier = new AuthorityKeyIdentifier(extension);
         byte[] bytes = identifier.getKeyIdentifierBytes();
         if (bytes == null) {
            return StringUtils2.EMPTY;
         } else {
            TextBuilder builder = new TextBuilder();

            for(byte value : bytes) {
               builder.appendObject(AbstractElement.formatWithPrefix(value, "X02"));
            }

            return builder.toString();
         }
      }
   }

   /**
    * Reads the extension from the certificate data, so the result matches the format
    * findMatchingEntry compares CRL identifiers in.
    */
   private static String getAuthorityKeyId(BlockCopier certificate) {
      return formatKeyIdentifier(certificate.getCertificateData().getExtensions().getExtension("2.5.29.35"));
   }

   private ByteSink getIssuerChecker() {
      if (this.issuerChecker == null) {
         this.issuerChecker = new ByteSink((short)3, 2);

         try {
            this.issuerChecker.open(4);
         } catch (RuntimeException ignored) {
         }
      }

      return this.issuerChecker;
   }

   /**
    * Clears what one run leaves behind; closing and nulling the four stores makes the getters
    * reopen them, and nulling the cached sets makes them rebuild from the reopened stores.
    * validationMode and the options object are kept.
    */
   public void reset() {
      if (this.resultFlags != null && this.resultFlags.length != 0) {
         this.resultFlags = null;
      }

      if (this.pathNodes.size() > 0) {
         this.pathNodes.clear();
      }

      if (this.revocationChecker != null) {
         this.revocationChecker.close();
         this.revocationChecker = null;
      }

      if (this.policyMapper != null) {
         this.policyMapper.close();
         this.policyMapper = null;
      }

      if (this.nameChecker != null) {
         this.nameChecker.close();
         this.nameChecker = null;
      }

      if (this.issuerChecker != null) {
         this.issuerChecker.close();
         this.issuerChecker = null;
      }

      this.allowedPaths = null;
      this.policyList = null;
      this.mergedPolicies = null;
      this.bestNode = null;
      this.trustAnchorName = null;
   }

   /**
    * Returns true when no status is reported, when the verification flags equal 4095, or when
    * every reported status is permitted by its flag bit; throws ArgumentException for a null
    * certificate and wraps a CryptographicException in one.
    */
   public boolean validate(BlockCopier certificate) {
      if (certificate == null) {
         throw new ArgumentException("certificate");
      } else {
         this.reset();

         int chainStatus;
         try {
            DecimalConverter nodes = this.pathNodes;
            // Walk up the issuers until a self-signed certificate ends the chain
            while (true) {
               // Each pass appends the current certificate, so index 0 is the argument and higher
               // indexes are successive issuers.
               nodes.add(certificate);
               boolean selfSigned = isSelfIssued(certificate);
               // For version 3 or later, when both key identifiers are present they must also be
               // equal; a certificate with matching names but a differing authority key id keeps
               // the walk going.
               if (selfSigned && certificate.getVersion() >= 3) {
                  String subjectKeyId = getSubjectKeyId(certificate);
                  if (!StringUtils2.isNullOrEmpty(subjectKeyId)) {
                     String authorityKeyId = getAuthorityKeyId(certificate);
                     if (!StringUtils2.isNullOrEmpty(authorityKeyId)) {
                        selfSigned = StringUtils2.equalsSafe(authorityKeyId, subjectKeyId);
                     }
                  }
               }

               if (selfSigned) {
                  // Bit 32 marks a chain ending in a self-signed certificate absent from
                  // getPolicyList; chainStatus stays 0 either way.
                  if (!this.getPolicyList().contains(certificate)) {
                     EmfPlusIntArrayCodec lastNode = this.pathNodes.getElement(this.pathNodes.size() - 1);
                     lastNode.setStatusFlags(lastNode.getStatusFlags() | 32);
                  }
                  chainStatus = 0;
                  break;
               }

               // Candidates come from the merged set by issuer name (find key 2) and, when the
               // certificate has an authority key id, also by that id (find key 14).
               DateFieldProvider candidates = this.getMergedPolicies().find(2, certificate.getIssuer(), false);
               String authorityKeyId = getAuthorityKeyId(certificate);
               if (authorityKeyId != null && authorityKeyId.length() > 0) {
                  candidates.addAll(this.getMergedPolicies().find(14, authorityKeyId, false));
               }
               BlockCopier issuer = null;
               switch (candidates.size()) {
               case 0:
                  break;
               case 1:
                  issuer = candidates.getItem(0);
                  break;
               // With several candidates, one valid at the verification time (find key 6) wins
               // outright; otherwise the time-valid ones, if any, replace the list, one whose
               // subject key id equals the authority key id is preferred, and the first remaining
               // is the fallback. For example, three candidates of which two are time-valid and
               // the second of those has the matching key id yield that second one.
               default:
                  DateFieldProvider timeValid = candidates.find(6, this.getOptions().getVerificationTime(), false);
                  int timeValidCount = timeValid.size();
                  if (timeValidCount == 1) {
                     issuer = timeValid.getItem(0);
                     break;
                  }

                  if (timeValidCount != 0) {
                     candidates = timeValid;
                  }

                  authorityKeyId = getAuthorityKeyId(certificate);
                  if (!StringUtils2.isNullOrEmpty(authorityKeyId)) {
                     Iterator iterator = candidates.iterator();

                     while(iterator.hasNext()) {
                        BlockCopier candidate = (BlockCopier)iterator.next();
                        if (StringUtils2.equalsSafe(authorityKeyId, getSubjectKeyId(candidate))) {
                           issuer = candidate;
                           break;
                        }
                     }
                  }

                  if (issuer == null) {
                     issuer = candidates.getItem(0);
                  }
               }

               // A certificate found as its own issuer ends the walk as if no issuer existed.
               if (certificate.isSameAs(issuer)) {
                  issuer = null;
               }

               certificate = issuer;
               // No issuer ends the walk with chainStatus 65536, so the top node is not a root.
               if (issuer == null) {
                  chainStatus = 65536;
                  break;
               }

               // An issuer already in the path ends the walk with chainStatus 128 before it is
               // added again, so a cycle cannot loop forever.
               if (this.pathNodes.containsCertificate(issuer)) {
                  chainStatus = 128;
                  break;
               }
            }

            int index = this.pathNodes.size() - 1;
            certificate = this.pathNodes.getElement(index).getCertificate();
            // When the chain ends with a root, the top node is checked against its own key first
            // and the downward walk starts one below it; a lone self-signed certificate is
            // finished here and skips all later checks, revocation included.
            int chainEndMissing = chainStatus & 65536;
            chain: {
               if (chainEndMissing == 0) {
                  this.checkEntry(index);
                  if (index == 0) {
                     this.pathNodes.getElement(0).finish();
                     break chain;
                  }

                  --index;
               }

               // Seeds the downward walk with the top certificate's key and issuer name; when the
               // chain's end is missing, the top node itself is checked inside the loop against
               // its own key.
               this.trustAnchorName = certificate.getPublicKeyInfo().getKey();
               this.subjectName = certificate.getIssuerName();
               // Example: root at 3, intermediates at 2 and 1 gives depth 2; node 2 lowers it to
               // 1, and a path length of 0 there sets it to 0 with node 2 as bestNode; node 1, not
               // self-issued, then finds depth 0 and sets bit 1024 on node 2.
               this.explicitDepth = index;

               while(index > 0) {
                  this.checkEntry(index);
                  EmfPlusIntArrayCodec node = this.pathNodes.getElement(index);
                  BlockCopier nodeCertificate = node.getCertificate();
                  // After its checks, a node's subject name and key become what the next lower
                  // node must chain to.
                  this.subjectName = nodeCertificate.getSubjectName();
                  this.trustAnchorName = nodeCertificate.getPublicKeyInfo().getKey();
                  BasicConstraintsExtension constraints = Conversions.castNullable(nodeCertificate.getExtensions().getExtension("2.5.29.19"), BasicConstraintsExtension.class);
                  // A missing basic constraints extension is flagged only for version 3 or later;
                  // a present one that is not a CA always gets bit 1024.
                  if (constraints == null) {
                     if (nodeCertificate.getVersion() >= 3) {
                        node.setStatusFlags(node.getStatusFlags() | 1024);
                     }
                  } else if (!constraints.isCA()) {
                     node.setStatusFlags(node.getStatusFlags() | 1024);
                  }

                  // Self-issued intermediates do not use up path length.
                  if (!isSelfIssued(nodeCertificate)) {
                     if (this.explicitDepth > 0) {
                        --this.explicitDepth;
                     } else if (this.bestNode != null) {
                        this.bestNode.setStatusFlags(this.bestNode.getStatusFlags() | 1024);
                     }
                  }

                  // Only a smaller path length replaces the depth, so a larger one cannot extend a
                  // limit set higher up.
                  if (constraints != null && constraints.hasPathLengthFlag() && constraints.getPathLength() < this.explicitDepth) {
                     this.explicitDepth = constraints.getPathLength();
                     this.bestNode = node;
                  }

                  KeyUsageExtension keyUsage = Conversions.castNullable(nodeCertificate.getExtensions().getExtension("2.5.29.15"), KeyUsageExtension.class);
                  // Intermediates whose key usage lacks bit 4 get bit 16; an absent extension
                  // imposes no restriction.
                  if (keyUsage != null && (keyUsage.getKeyUsage() & 4) != 4) {
                     node.setStatusFlags(node.getStatusFlags() | 16);
                  }

                  this.markUnhandledCritical(node);
                  --index;
               }

               // The leaf is checked last, against its direct issuer's key and subject name; it
               // gets no basic constraints or key usage checks.
               this.checkEntry(0);
               boolean chainIncomplete = chainEndMissing != 0;
               // Mode 0 skips revocation, 1 and 2 choose the online argument, and any other value
               // throws.
               int revocationMode = this.getOptions().getRevocationMode();
               if (revocationMode != 0) {
                  boolean online;
                  if (revocationMode == 1) {
                     online = true;
                  } else if (revocationMode == 2) {
                     online = false;
                  } else {
                     throw new InvalidOperationException(StringUtils2.format("Invalid revocation mode."));
                  }

                  boolean statusUnknown = chainIncomplete;
                  // Walks from the top down so that uncertainty found on a node spreads to every
                  // node below it.
                  for(index = this.pathNodes.size() - 1; index >= 0; --index) {
                     boolean checkRevocation;
                     // Revocation flag 0 checks only the leaf, 2 every node but the top, and any
                     // other value every node.
                     switch (this.getOptions().getRevocationFlag()) {
                        case 0:
                           checkRevocation = index == 0;
                           break;
                        case 2:
                           checkRevocation = index != this.pathNodes.size() - 1;
                           break;
                        default:
                           checkRevocation = true;
                     }

                     EmfPlusIntArrayCodec node = this.pathNodes.getElement(index);
                     // Once set, statusUnknown stays set: an incomplete chain, bit 8 on this or a
                     // higher node, or a result with bit 4 higher up marks this and every lower
                     // node with 64 and 16777216.
                     if (!statusUnknown) {
                        statusUnknown = (node.getStatusFlags() & 8) != 0;
                     }

                     if (statusUnknown) {
                        node.setStatusFlags(node.getStatusFlags() | 64);
                        node.setStatusFlags(node.getStatusFlags() | 16777216);
                     } else if (checkRevocation && !chainIncomplete && !isSelfIssued(node.getCertificate())) {
                        int flags = node.getStatusFlags();
                        BlockCopier subject = node.getCertificate();
                        int issuerIndex = index + 1;

                        BlockCopier issuerCertificate;
                        int status = 64;
                        // Self-issued certificates directly above the subject are tried in turn as
                        // CRL issuers, stopping at the first result other than 64 and never moving
                        // past the next-to-top node. If every try gives 64, the certificate the
                        // loop stopped on is tried once more, so for a self-issued node 1 under a
                        // non-self-issued node 2, node 1 is tried first and then node 2.
                        for(issuerCertificate = this.pathNodes.getElement(issuerIndex).getCertificate(); isSelfIssued(issuerCertificate) && issuerIndex < this.pathNodes.size() - 1; issuerCertificate = this.pathNodes.getElement(issuerIndex).getCertificate()) {
                           status = this.checkPairStatus(subject, issuerCertificate, online);
                           if (status != 64) {
                              break;
                           }

                           ++issuerIndex;
                        }

                        if (status == 64) {
                           status = this.checkPairStatus(subject, issuerCertificate, online);
                        }

                        // The pair status is ORed into the node's existing bits, and bit 4 in it
                        // makes every lower node's status unknown.
                        node.setStatusFlags(status | flags);
                        statusUnknown |= (node.getStatusFlags() & 4) != 0;
                     }
                  }
               }

               // The leaf's critical extensions are checked after revocation, then every node from
               // top to leaf is finished.
               EmfPlusIntArrayCodec first = this.pathNodes.getElement(0);
               isSelfIssued(first.getCertificate());
               this.markUnhandledCritical(first);
               for(index = this.pathNodes.size() - 1; index >= 0; --index) {
                  this.pathNodes.getElement(index).finish();
               }
            }
         } catch (CryptographicException e) {
            throw new ArgumentException("certificate", e);
         }

         // Collects the status records of all nodes, leaf first, keeping a record only if it
         // carries a bit that no earlier kept record had.
         ObjectArrayList statuses = new ObjectArrayList();
         Iterator iterator = this.pathNodes.iterator();
         int seen = 0;

         while(iterator.hasNext()) {
            for(StoreLocation status : ((EmfPlusIntArrayCodec)iterator.next()).getStatuses()) {
               if ((status.getStatus() & seen) != status.getStatus()) {
                  statuses.add(status.duplicate());
                  seen |= status.getStatus();
               }
            }
         }

         // A nonzero chainStatus goes to the front of the list.
         if (chainStatus != 0) {
            statuses.insertItem(0, new StoreLocation(chainStatus));
         }

         this.resultFlags = java.util.Arrays.copyOf(statuses.toArray(), statuses.size(), StoreLocation[].class);
         // Verification flags of 4095 accept everything, and an empty result is accepted too.
         if (this.resultFlags.length != 0 && this.getOptions().getVerificationFlags() != 4095) {
            boolean allowed = true;

            // Each reported status must be permitted by the verification flags
            for(StoreLocation status : this.resultFlags) {
               // Each status value needs one verification flag bit set; 262144 is always accepted
               // and any value not listed rejects the chain. For example, statuses 1 and 1024 pass
               // with flags 9 (bits 1 and 8) but fail with flags 1.
               switch (status.getStatus()) {
               case 1:
                  allowed &= (this.getOptions().getVerificationFlags() & 1) != 0;
                  break;
               case 2:
                  allowed &= (this.getOptions().getVerificationFlags() & 4) != 0;
                  break;
               case 32:
               case 65536:
                  allowed &= (this.getOptions().getVerificationFlags() & 16) != 0;
                  break;
               case 256:
                  allowed &= (this.getOptions().getVerificationFlags() & 32) != 0;
                  break;
               case 512:
               case 33554432:
                  allowed &= (this.getOptions().getVerificationFlags() & 128) != 0;
                  break;
               case 1024:
                  allowed &= (this.getOptions().getVerificationFlags() & 8) != 0;
                  break;
               case 2048:
               case 4096:
               case 16384:
               case 32768:
                  allowed &= (this.getOptions().getVerificationFlags() & 64) != 0;
                  break;
               case 131072:
                  allowed &= (this.getOptions().getVerificationFlags() & 2) != 0;
                  break;
               case 262144:
                  break;
               case 524288:
                  allowed &= (this.getOptions().getVerificationFlags() & 32) != 0;
                  break;
               default:
                  allowed = false;
               }

               if (!allowed) {
                  return false;
               }
            }
         }

         return true;
      }
   }

   /**
    * The options object is created in the constructor and shared by every run; each check reads
    * the verification time from it afresh.
    */
   public BeginPathRecord getOptions() {
      return this.policyOptions;
   }

   static {
      criticalFlags = (StoreLocation[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(StoreLocation.class), 0));
      // Order matters: markUnhandledCritical and checkPairStatus test the positions 0 to 4
      // returned by indexOf.
      stringIndex = new StringIndex("2.5.29.15", "2.5.29.19", "2.5.29.20", "2.5.29.35", "2.5.29.21");
   }
}
