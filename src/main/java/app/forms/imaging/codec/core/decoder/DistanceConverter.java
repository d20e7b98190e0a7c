package app.forms.imaging.codec.core.decoder;


/**
 * Converts two value, resolution and exponent triples into rounded unsigned 32-bit results.
 */
public class DistanceConverter {
   private byte exponentA;
   private int valueA;
   private int resolutionA;
   private int valueB;
   private int resolutionB;
   private byte exponentB;

   public void setExponentA(byte exponentA) {
      this.exponentA = exponentA;
   }

   public void setValueA(int valueA) {
      this.valueA = valueA;
   }

   public void setResolutionA(int resolutionA) {
      this.resolutionA = resolutionA;
   }

   public void setValueB(int valueB) {
      this.valueB = valueB;
   }

   public void setResolutionB(int resolutionB) {
      this.resolutionB = resolutionB;
   }

   public void setExponentB(byte exponentB) {
      this.exponentB = exponentB;
   }

   // value / resolution * 10^exponent, converted from per-metre to per-inch
   public long getConvertedB() {
      // The exponent is read as signed, so -128 to 127. For example, value 3780, resolution 1,
      // exponent 0 gives 3780 / 39.3701 ≈ 96. A zero resolution gives an infinite or NaN quotient
      // before rounding.
      return Math.round((float)this.valueB / this.resolutionB * Math.pow(10.0D, this.exponentB) / 39.3701D) & 4294967295L;
   }

   /**
    * Same formula for the A fields. Masking with 4294967295L keeps only the low 32 bits, so the
    * result is never negative.
    */
   public long getConvertedA() {
      return Math.round((float)this.valueA / this.resolutionA * Math.pow(10.0D, this.exponentA) / 39.3701D) & 4294967295L;
   }
}
