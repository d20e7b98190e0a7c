/*
 * Mutable record of sixteen int fields with value semantics. The equals, hashCode and copyTo
 * methods each cover all sixteen fields, including the private ones. Two records therefore compare
 * equal exactly when every field matches, and a copy is indistinguishable from its source.
 */
package app.forms.core.media.codec.decoder.block;

public class TransformRecord extends app.forms.core.common.lang.base.types.BaseValueSupplier<TransformRecord> {
   int modeFlag;
   int sampleRate;
   int depth;
   int width;
   int height;
   private int shift;
   int bias;
   private int flagMode;
   int stride;
   int channels;
   int acEobFlags;
   int dcCoefficients;
   private int scale;
   int pitch;
   private int rate;
   int gain;

   /**
    * Writes this record's fields into the argument rather than reading from it; a
    * non-TransformRecord argument throws ClassCastException.
    */
   public void setValue(Object value) {
      this.copyTo((TransformRecord)value);
   }

   @Override
   public Object getValue() {
      // Returns a fresh copy, so changes to the result never reach this record.
      return this.copy();
   }

   @Override
   public boolean equals(Object other) {
      // Null is rejected first, and the identity test skips the sixteen field comparisons.
      if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals((Object)null, other)) {
         return false;
      } else if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(this, other)) {
         return true;
      } else if (!(other instanceof TransformRecord)) {
         return false;
      } else {
         TransformRecord record = (TransformRecord)other;
         return record.sampleRate == this.sampleRate && record.width == this.width && record.modeFlag == this.modeFlag && record.bias == this.bias && record.shift == this.shift && record.rate == this.rate && record.scale == this.scale && record.flagMode == this.flagMode && record.dcCoefficients == this.dcCoefficients && record.gain == this.gain && record.depth == this.depth && record.acEobFlags == this.acEobFlags && record.pitch == this.pitch && record.height == this.height && record.stride == this.stride && record.channels == this.channels;
      }
   }

   @Override
   public int hashCode() {
      // Takes the XOR of the same sixteen fields that equals compares, keeping the two consistent.
      // Example: sampleRate 3, width 5 and all other fields 0 give 3 ^ 5 = 6. Two fields holding
      // the same value cancel each other to 0.
      return this.sampleRate ^ this.width ^ this.modeFlag ^ this.bias ^ this.shift ^ this.rate ^ this.scale ^ this.flagMode ^ this.dcCoefficients ^ this.gain ^ this.depth ^ this.acEobFlags ^ this.pitch ^ this.height ^ this.stride ^ this.channels;
   }

   public TransformRecord copy() {
      TransformRecord result = new TransformRecord();
      this.copyTo(result);
      return result;
   }

   public void copyTo(TransformRecord target) {
      target.sampleRate = this.sampleRate;
      target.width = this.width;
      target.modeFlag = this.modeFlag;
      target.bias = this.bias;
      target.shift = this.shift;
      target.rate = this.rate;
      target.scale = this.scale;
      target.flagMode = this.flagMode;
      target.dcCoefficients = this.dcCoefficients;
      target.gain = this.gain;
      target.depth = this.depth;
      target.acEobFlags = this.acEobFlags;
      target.pitch = this.pitch;
      target.height = this.height;
      target.stride = this.stride;
      target.channels = this.channels;
   }
}
