/*
 * Holds an alert's level and description byte; a level of 1 counts as a warning, and a warning
 * with description 0 counts as success.
 */
package lib.core.internal.runtime.security.impl.protocol;

public class Alert {
   private byte description;
   private byte level;

   public Alert(byte description) {
      this.description = description;
      // Only descriptions 0, 90 and 100 get level 1; any other, for example 40, gets level 2.
      this.level = this.description != 0 && this.description != 90 && this.description != 100 ? (byte) 2 : (byte) 1;
   }

   public Alert(byte level, byte description) {
      this.level = level;
      this.description = description;
   }

   // Every description maps to the same message.
   public static String describe(byte description) {
      return "The authentication or decryption has failed.";
   }

   public byte getDescription() {
      return this.description;
   }

   public byte getLevel() {
      return this.level;
   }

   public boolean isSuccess() {
      return this.isWarning() && this.description == 0;
   }

   public boolean isWarning() {
      return this.level == 1;
   }
}
