/*
 * Derives session keys and computes record MACs for a block-mode cipher suite. processBlock turns
 * its input secret into a 48-byte master secret, and reset then expands that master secret into a
 * key block. reset slices the key block into MAC keys, write keys and IVs, all stored on the
 * shared params object, so processBlock must run before reset. Both derivations chain SHA-1 into
 * MD5 through computeHmac. transformBlock and inverseTransformBlock compute the nested pad-based
 * MAC for outgoing and incoming records, using those MAC keys and the sequence counters held in
 * params.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.Md5;
import app.forms.dotnet.runtime.system.crypto.Sha1;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * SSL 3.0 style cipher suite: key material from MD5 over SHA-1 hashes, record MACs built with inner and outer pads.
 */
final class HmacRecordCipher extends BlockModeCipher {
   /**
    * Every byte is 54. It is mixed into the inner MAC hash, while outerPad, every byte 92, is
    * mixed into the outer one.
    */
   private byte[] innerPad;
   private byte[] outerPad;
   /**
    * Holds the 11-byte MAC header: 8 bytes of sequence number, 1 content-type byte and a 2-byte
    * length. It is allocated once, then overwritten in place on every MAC call.
    */
   private byte[] recordHeader;

   public HmacRecordCipher(short code, String name, int cipherType, int hashType, int exchangeType, boolean exportable, boolean blockMode, byte keyMaterialSize, byte expandedKeyMaterialSize, short effectiveKeyBytes, byte ivSize, byte blockSize) {
      super(code, name, cipherType, hashType, exchangeType, exportable, blockMode, keyMaterialSize, expandedKeyMaterialSize, effectiveKeyBytes, ivSize, blockSize);
      // The pad is 48 bytes when hashType is 0 and 40 bytes for any other value.
      int padLength = hashType == 0 ? 48 : 40;
      this.innerPad = new byte[padLength];
      this.outerPad = new byte[padLength];

      for (int i = 0; i < padLength; i++) {
         this.innerPad[i] = 54;
         this.outerPad[i] = 92;
      }
   }

   /**
    * Returns MD5(secret || SHA-1(label || secret || random)). The result is always 16 bytes,
    * whatever the input lengths are.
    */
   private static byte[] computeHmac(byte[] secret, String label, byte[] random) {
      HashAlgorithm md5 = Md5.create();
      HashAlgorithm sha1 = Sha1.create();
      DataStream stream = new DataStream();
      stream.writeBytes(Encoding.getAscii().encodeString(label));
      stream.writeBytes(secret);
      stream.writeBytes(random);
      // Hashes only the first getLength() bytes, because the buffer returned by getBytes may be
      // longer than the data written to it.
      byte[] innerHash = sha1.computeHashRange(stream.getBytes(), 0, Conversions.toInt(stream.getLength(), 11));
      // The stream is cleared here so that it can be reused for the outer input.
      stream.clear();
      stream.writeBytes(secret);
      stream.writeBytes(innerHash);
      byte[] result = md5.computeHashRange(stream.getBytes(), 0, Conversions.toInt(stream.getLength(), 11));
      stream.clear();
      return result;
   }

   @Override
   public final void processBlock(byte[] input) {
      DataStream output = new DataStream();
      // The labels "A", "BB" and "CCC" give three 16-byte digests, which join to form a 48-byte
      // master secret.
      output.writeBytes(computeHmac(input, "A", this.getParams().getClientRandom()));
      output.writeBytes(computeHmac(input, "BB", this.getParams().getClientRandom()));
      output.writeBytes(computeHmac(input, "CCC", this.getParams().getClientRandom()));
      this.getParams().setMasterSecret(output.getBytes());
   }

   @Override
   public final void reset() {
      DataStream keyBlock = new DataStream();
      char letter = 'A';

      // The round number sets the label: round 1 uses "A", round 2 "BB", round 3 "CCC", and so on,
      // with the letter advanced at the end of each round. Rounds continue until the key block
      // holds getTotalLength() bytes.
      for (int count = 1; keyBlock.getLength() < this.getTotalLength(); count++) {
         String label = StringUtils2.EMPTY;

         for (int i = 0; i < count; i++) {
            label = StringUtils2.concat(label, CharCategory.charToString(letter));
         }

         byte[] block = computeHmac(this.getParams().getMasterSecret(), label.toString(), this.getParams().getServerRandom());
         // Only the bytes still needed are written. For example, with a total length of 40, the
         // three 16-byte rounds add 16, 16 and then 40 - 32 = 8 bytes.
         keyBlock.write(
            block, 0, keyBlock.getLength() + block.length > this.getTotalLength() ? this.getTotalLength() - Conversions.toInt(keyBlock.getLength(), 11) : block.length
         );
         letter++;
      }

      DataStream reader = new DataStream(keyBlock.getBytes());
      // The key block is consumed in a fixed order: client and server MAC keys of
      // computeOverhead() bytes each, then client and server write keys of getHeaderByte() bytes
      // each, then any IVs.
      this.getParams().getRecordLayer().setClientMacKey(reader.readBytes(this.computeOverhead()));
      this.getParams().getRecordLayer().setServerMacKey(reader.readBytes(this.computeOverhead()));
      this.getParams().setClientWriteKey(reader.readBytes(Conversions.toInt(this.getHeaderByte(), 6)));
      this.getParams().setServerWriteKey(reader.readBytes(Conversions.toInt(this.getHeaderByte(), 6)));
      if (!this.isPaddingEnabled()) {
         // When getTrailer() is zero, no IV bytes are read and both IVs are set to emptyBytes.
         if (Conversions.toInt(this.getTrailer(), 6) != 0) {
            this.getParams().setClientIv(reader.readBytes(Conversions.toInt(this.getTrailer(), 6)));
            this.getParams().setServerIv(reader.readBytes(Conversions.toInt(this.getTrailer(), 6)));
         } else {
            this.getParams().setClientIv(emptyBytes);
            this.getParams().setServerIv(emptyBytes);
         }
      } else {
         HashAlgorithm md5 = Md5.create();
         byte[] hashBuffer = new byte[md5.getHashSize() >> 3];
         // The final client key is MD5(clientWriteKey || clientRandom), truncated to getIvBits()
         // bytes. The server key uses the server write key with serverRandom instead.
         md5.transformBlock(this.getParams().getClientWriteKey(), 0, this.getParams().getClientWriteKey().length, hashBuffer, 0);
         md5.transformFinal(this.getParams().getClientRandom(), 0, this.getParams().getClientRandom().length);
         byte[] keyBytes = new byte[this.getIvBits()];
         ArrayCopier.copyArray(ArrayBase.asArray(md5.getHash()), 0, ArrayBase.asArray(keyBytes), 0, Conversions.toInt(this.getIvBits(), 6));
         md5.initialize();
         md5.transformBlock(this.getParams().getServerWriteKey(), 0, this.getParams().getServerWriteKey().length, hashBuffer, 0);
         md5.transformFinal(this.getParams().getServerRandom(), 0, this.getParams().getServerRandom().length);
         byte[] saltBytes = new byte[this.getIvBits()];
         ArrayCopier.copyArray(ArrayBase.asArray(md5.getHash()), 0, ArrayBase.asArray(saltBytes), 0, Conversions.toInt(this.getIvBits(), 6));
         // The replacement happens only after both MD5 calls, because each call reads the write
         // key that is being replaced.
         this.getParams().setClientWriteKey(keyBytes);
         this.getParams().setServerWriteKey(saltBytes);
         if (Conversions.toInt(this.getTrailer(), 6) > 0) {
            md5.initialize();
            // In this branch the IVs come from MD5 of the random values alone, truncated to
            // getTrailer() bytes. The keyBytes variable is reused as scratch space.
            keyBytes = md5.computeHashRange(this.getParams().getClientRandom(), 0, this.getParams().getClientRandom().length);
            this.getParams().setClientIv(new byte[this.getTrailer()]);
            ArrayCopier.copyArray(
               ArrayBase.asArray(keyBytes),
               0,
               ArrayBase.asArray(this.getParams().getClientIv()),
               0,
               Conversions.toInt(this.getTrailer(), 6)
            );
            md5.initialize();
            keyBytes = md5.computeHashRange(this.getParams().getServerRandom(), 0, this.getParams().getServerRandom().length);
            this.getParams().setServerIv(new byte[this.getTrailer()]);
            ArrayCopier.copyArray(ArrayBase.asArray(keyBytes), 0, ArrayBase.asArray(this.getParams().getServerIv()), 0, Conversions.toInt(this.getTrailer(), 6));
         } else {
            this.getParams().setClientIv(emptyBytes);
            this.getParams().setServerIv(emptyBytes);
         }
      }

      SessionCache.discard(this.getParams());
      reader.clear();
      keyBlock.clear();
   }

   @Override
   public final byte[] transformBlock(byte contentType, byte[] fragment) {
      HashAlgorithm engine = this.createBaseEngine();
      byte[] macSecret = this.getParams().getCurrentRecordLayer().getClientMacKey();
      // The input array is passed as its own output buffer, so it remains the same after the call.
      // The inner hash covers macKey || innerPad || header || fragment.
      engine.transformBlock(macSecret, 0, macSecret.length, macSecret, 0);
      engine.transformBlock(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
      if (this.recordHeader == null) {
         this.recordHeader = new byte[11];
      }

      // When params is a ConnectionState, outgoing records use the write sequence.
      // inverseTransformBlock picks the opposite counter.
      long sequence = Conversions.isInstanceOf(this.getParams(), ConnectionState.class)
         ? this.getParams().getWriteSequence()
         : this.getParams().getReadSequence();
      writeLong(this.recordHeader, 0, sequence);
      this.recordHeader[8] = contentType;
      // The fragment length is stored in two bytes, so only lengths up to 65535 fit exactly.
      writeShort(this.recordHeader, 9, Conversions.toShort(fragment.length, 9));
      engine.transformBlock(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
      engine.transformBlock(fragment, 0, fragment.length, fragment, 0);
      // Finalizing with zero extra bytes closes the inner hash, which then becomes input to the
      // outer hash.
      engine.transformFinal(emptyBytes, 0, 0);
      byte[] innerHash = engine.getHash();
      // The engine is reset so that the outer hash, macKey || outerPad || innerHash, starts from a
      // fresh state.
      engine.initialize();
      engine.transformBlock(macSecret, 0, macSecret.length, macSecret, 0);
      engine.transformBlock(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
      engine.transformBlock(innerHash, 0, innerHash.length, innerHash, 0);
      engine.transformFinal(emptyBytes, 0, 0);
      return engine.getHash();
   }

   @Override
   public final byte[] inverseTransformBlock(byte contentType, byte[] fragment) {
      HashAlgorithm engine = this.createBaseEngine();
      // Incoming records are checked with the server MAC key, paired with the counter opposite to
      // the one transformBlock uses.
      byte[] macSecret = this.getParams().getCurrentRecordLayer().getServerMacKey();
      engine.transformBlock(macSecret, 0, macSecret.length, macSecret, 0);
      engine.transformBlock(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
      if (this.recordHeader == null) {
         this.recordHeader = new byte[11];
      }

      long sequence = Conversions.isInstanceOf(this.getParams(), ConnectionState.class)
         ? this.getParams().getReadSequence()
         : this.getParams().getWriteSequence();
      writeLong(this.recordHeader, 0, sequence);
      this.recordHeader[8] = contentType;
      writeShort(this.recordHeader, 9, Conversions.toShort(fragment.length, 9));
      engine.transformBlock(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
      engine.transformBlock(fragment, 0, fragment.length, fragment, 0);
      engine.transformFinal(emptyBytes, 0, 0);
      // The fragment parameter is reused to hold the inner digest. The caller's array is not
      // modified.
      fragment = engine.getHash();
      engine.initialize();
      engine.transformBlock(macSecret, 0, macSecret.length, macSecret, 0);
      engine.transformBlock(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
      engine.transformBlock(fragment, 0, fragment.length, fragment, 0);
      engine.transformFinal(emptyBytes, 0, 0);
      return engine.getHash();
   }
}
