package app.forms.runtime.core.system;

/**
 * Subtractive pseudo-random number generator initialized from an int seed.
 */
public class RandomGenerator
   {
   /** Seed array for the subtractive generator. Treated as a circular queue. */
   private int[] state = new int[56];

   /** First queue index. Circular buffer. */
   private int stateIndex;

   /** Second queue index. Circular buffer. */
   private int nextIndex;

   /**
    * Initialize the generator seed with the current system time.
    */
   public RandomGenerator()
      {
      this((int)System.currentTimeMillis());
      }

   /**
    * Initialize the generator seed with a seed from the caller.
    * The second queue index starts 21 entries after the first.
    *
    * @param seed - a seed to initialize the generator
    */
   public RandomGenerator(int seed)
      {
      int ii;
      int jj;
      int kk;
      int mj;
      int mk;

      // Math.abs(Integer.MIN_VALUE) stays negative, so that seed makes mj larger than 161803398.
      mj = 161803398 - Math.abs(seed);
      state[55] = mj;
      mk = 1;

      for (ii = 1; ii < 55; ii++)
         {
         // 21 and 55 share no factor, so ii from 1 to 54 visits every slot 1..54 once; slot 0 is
         // never used.
         jj = (21 * ii) % 55;
         state[jj] = mk;
         mk = mj - mk;
         // Keeps entries in [0, Integer.MAX_VALUE) by wrapping negative differences.
         if (mk < 0) mk += Integer.MAX_VALUE;
         mj = state[jj];
         }
      // Stir the seed array several times to spread the seed over all entries.
      for (ii = 1; ii < 5; ii++)
         {
         for (jj = 1; jj < 56; jj++)
            {
            kk = jj + 30;
            if (kk >= 55) kk -= 55;
            // Uses state[1 + kk], so the offset is 31 positions ahead, wrapped into 1..55.
            state[jj] -= state[1 + kk];
            if (state[jj] < 0) state[jj] += Integer.MAX_VALUE;
            }
         }

      stateIndex = 0;
      // The two indices stay 21 apart; advance() moves both together so the gap is kept.
      nextIndex = 21;
      }

   /** Generate the next random number */
   private int advance()
      {
      int a = stateIndex;
      int b = nextIndex;
      // Indices wrap to 1, not 0, so slot 0 of the 56-entry array never takes part.
      if (++a >= 56) a = 1;
      if (++b >= 56) b = 1;
      int result = state[a] - state[b];
      if (result < 0) result += Integer.MAX_VALUE;

      state[a] = result;
      stateIndex = a;
      nextIndex = b;
      return result;
      }

   /** Generate the next random number scaled to [0.0 - 1.0). */
   private double nextUnitDouble()
      {
      // advance() can return up to Integer.MAX_VALUE - 1, so the result stays below 1.0.
      return advance() * (1.0 / (double)Integer.MAX_VALUE);
      }

   /**
    * Returns an int [0 - int.MaxValue] value
    */
   public int nextInt()
      {
      return advance();
      }

   /**
    * Returns an int [minValue - maxValue) value. That is maxValue is exclusive.
    * Values may be negative in the range.
    *
    * @param minValue - the lower bound of the range
    * @param maxValue - the upper bound of the range. Must be no less than the lower bound.
    */
   public int nextIntRange(int minValue, int maxValue)
      {
      int num;

      if (minValue > maxValue)
         {
         throw new ArgumentOutOfRangeException2("minValue",
               "Min value is greater than max value.");
         }

      // Computed in long because maxValue - minValue can overflow int, e.g. MIN_VALUE to
      // MAX_VALUE.
      long range = (long)maxValue - (long)minValue;

      // Ranges that fit in an int are scaled from a single sample.
      if (range <= (long)Integer.MAX_VALUE)
         {
         num = (int)(nextUnitDouble() * range);
         }
      else
         {
         // Get a random number.
         int sample = advance();
         // Determine if the value is going to be positive or negative.
         int decision = advance();
         if ((decision % 2) == 0) // negative
            {
            sample = -sample;
            }

         // Maps the signed sample from about [-2^31, 2^31] onto [0, 4294967293] so the ratio lies
         // in [0, 1].
         double scaledNum = (double)sample + 2147483646.0;
         double scaledDenom = 4294967293.0;

         long l = (long)((scaledNum / scaledDenom) * (double)range);

         // The scaled offset can exceed Integer.MAX_VALUE; the int cast wraps it, and adding
         // minValue brings it back into range.
         num = (int)l;
         }

      return (num + minValue);
      }

   /**
    * Returns a positive int [0 - maxValue) value.  That is,
    * the upper bound is exclusive.
    *
    * @param maxValue The maximum value to return.
    */
   public int nextIntBelow(int maxValue)
      {
      // maxValue of 0 is allowed and always returns 0.
      if (maxValue < 0)
         throw new ArgumentOutOfRangeException2("maxValue",
               "Max value is less than min value.");
      return (int)(nextUnitDouble() * maxValue);
      }

   /**
    * Returns a double [0.0 - 1.0) value.
    *
    * @return A double [0.0 - 1.0) value.
    */
   public double nextDouble()
      {
      return nextUnitDouble();
      }

   /**
    * Fills a byte array with random bytes.
    *
    * @param buffer The array to be filled.
    */
   public void nextBytes(byte[] buffer)
      {
      if (buffer == null)
         throw new ArgumentNullException("buffer");
      for (int ii = 0; ii < buffer.length; ii++)
         {
         // advance() is never negative, so % 256 gives 0..255, and the byte cast maps 128..255 to
         // negative bytes.
         buffer[ii] = (byte)(advance() % 256);
         }
      }
   }
