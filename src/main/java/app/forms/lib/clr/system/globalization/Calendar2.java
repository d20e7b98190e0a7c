package app.forms.lib.clr.system.globalization;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

/**
 * Base of the calendars of this package: each one turns its own year, month and day into a
 * BlockCodec date (ticks of 100 ns from 1 January of year 1) and reads its date parts back from one.
 */
public abstract class Calendar2 {
   /** The last year a two-digit year stands for; -1 until a calendar sets or first reads it. */
   protected int minYear = -1;
   /**
    * Set once by setReadOnly and never cleared.
    */
   private boolean readOnly;

   protected Calendar2() {
   }

   public abstract BlockCodec toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

   public abstract int getEra(BlockCodec time);

   public abstract int[] getEras();

   /** The value of the era the calendar counts in now. */
   public abstract int getMaxEra();

   public abstract int getYear(BlockCodec time);

   public abstract int getMonth(BlockCodec time);

   public abstract int getDayOfMonth(BlockCodec time);

   /** 0 for Sunday to 6 for Saturday. */
   public abstract int getDayOfWeek(BlockCodec time);

   public BlockCodec getMinSupportedDateTime() {
      // Each call returns copy() of the shared MinValue, not the shared value itself.
      return BlockCodec.MinValue.copy();
   }

   public BlockCodec getMaxSupportedDateTime() {
      return BlockCodec.MaxValue.copy();
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   /** From here on every setter of the calendar throws. */
   public void setReadOnly() {
      this.readOnly = true;
   }

   protected void checkReadOnly() {
      // Subclass setters that call this throw once setReadOnly has run.
      if (this.readOnly) {
         throw new InvalidStateException("Instance is read-only.");
      }
   }

   /** The ticks of a time of day; 23:59:59.999 is the latest one accepted. */
   public static long timeToTicks(int hour, int minute, int second, int millisecond) {
      // Hours 0 to 23, minutes and seconds 0 to 59; a leap second of 60 is rejected.
      if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
         throw new ArgumentOutOfRangeException(null, "Hour, Minute, and Second parameters describe an un-representable DateTime.");
      }
      if (millisecond < 0 || millisecond >= 1000) {
         throw new ArgumentOutOfRangeException("millisecond");
      }
      // A millisecond is 10,000 ticks: 23:59:59.999 is 86,399,999 ms, so 863,999,990,000 ticks,
      // well past the int range, hence long arithmetic.
      return (((long) hour * 3600L + minute * 60L + second) * 1000L + millisecond) * 10000L;
   }
}
