/*
 * A version number of major, minor, build and revision, where build and revision are -1 when
 * unset. Constructors reject any negative part they are given, and compareTo orders part by part
 * so that unset parts sort below set ones. equals, hashCode and the static sameVersion helpers all
 * look at the four parts, and toString chooses how many to print from which are set, then formats
 * through formatFields.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public final class Version implements ValueSupplier, Comparable<Version> {
   /**
    * build and revision hold -1 when not given; major and minor are 0 unless set.
    */
   private int build;
   private int major;
   private int minor;
   private int revision;

   public Version() {
      // Yields major 0, minor 0 with both later parts unset, which prints as "0.0".
      this.build = -1;
      this.revision = -1;
      this.major = 0;
      this.minor = 0;
   }

   public Version(int major, int minor) {
      // Parts this constructor does not take stay -1, marking them unset for compareTo,
      // formatFields and toString.
      this.build = -1;
      this.revision = -1;
      if (major < 0) {
         throw new ArgumentOutOfRangeException2("major");
      } else if (minor < 0) {
         throw new ArgumentOutOfRangeException2("minor");
      } else {
         this.major = major;
         this.minor = minor;
      }
   }

   public Version(int major, int minor, int build) {
      this.build = -1;
      this.revision = -1;
      if (major < 0) {
         throw new ArgumentOutOfRangeException2("major");
      } else if (minor < 0) {
         throw new ArgumentOutOfRangeException2("minor");
      } else if (build < 0) {
         throw new ArgumentOutOfRangeException2("build");
      } else {
         this.major = major;
         this.minor = minor;
         this.build = build;
      }
   }

   public Version(int major, int minor, int build, int revision) {
      this.build = -1;
      this.revision = -1;
      if (major < 0) {
         throw new ArgumentOutOfRangeException2("major");
      } else if (minor < 0) {
         throw new ArgumentOutOfRangeException2("minor");
      } else if (build < 0) {
         throw new ArgumentOutOfRangeException2("build");
      } else if (revision < 0) {
         throw new ArgumentOutOfRangeException2("revision");
      } else {
         this.major = major;
         this.minor = minor;
         this.build = build;
         this.revision = revision;
      }
   }

   public static boolean sameVersion(Version first, Version second) {
      // Null-aware equality: a null first matches only a null second, otherwise equals decides.
      return ByteStream.isSameReference(first, null) ? ByteStream.isSameReference(second, null) : first.equals(second);
   }

   public static boolean lessThan(Version first, Version second) {
      if (first == null) {
         // Only a null first throws; a null second compares as smaller, so the result is false.
         throw new ArgumentNullException("v1");
      } else {
         return first.compareTo(second) < 0;
      }
   }

   public static boolean notSameVersion(Version first, Version second) {
      return !sameVersion(first, second);
   }

   @Override
   public final int compareTo(Version other) {
      // Any version is greater than null; the first differing part decides, and an unset -1 part
      // sorts below 0, so 1.2 is less than 1.2.0.
      if (other == null) {
         return 1;
      } else if (this.major != other.major) {
         return this.major > other.major ? 1 : -1;
      } else if (this.minor != other.minor) {
         return this.minor > other.minor ? 1 : -1;
      } else if (this.build != other.build) {
         return this.build > other.build ? 1 : -1;
      } else if (this.revision != other.revision) {
         return this.revision > other.revision ? 1 : -1;
      } else {
         return 0;
      }
   }

   public final int getMajor() {
      return this.major;
   }

   public final int getMinor() {
      return this.minor;
   }

   public final String formatFields(int fieldCount) {
      // Counts 0 to 2 always succeed, 3 needs a set build, 4 a set revision, and any other count
      // throws: for 1.2.3 with revision unset, 3 gives "1.2.3" and 4 throws.
      if (fieldCount == 0) {
         return StringUtils2.EMPTY;
      } else if (fieldCount == 1) {
         return Integer.toString(this.major);
      } else if (fieldCount == 2) {
         return String.valueOf(this.major) + "." + "" + String.valueOf(this.minor);
      } else if (this.build == -1) {
         throw new ArgumentOutOfRangeException();
      } else if (fieldCount == 3) {
         return StringUtils2.concatObjects(this.major, ".", this.minor, ".", this.build);
      } else if (this.revision == -1) {
         throw new ArgumentOutOfRangeException();
      } else if (fieldCount == 4) {
         return StringUtils2.concatObjects(this.major, ".", this.minor, ".", this.build, ".", this.revision);
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && Version.class == obj.getClass()) {
         Version other = (Version)obj;
         return this.major == other.major && this.minor == other.minor && this.build == other.build && this.revision == other.revision;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Packs low bits of each part: 4 of major at bit 28, 8 of minor at 20, 8 of build at 12, 12
      // of revision at 0. Unset -1 parts set all their bits, so 1.2 hashes to 0x102FFFFF; parts
      // wider than these fields can collide.
      int hash = 0;
      hash |= (this.major & 15) << 28;
      hash |= (this.minor & 255) << 20;
      hash |= (this.build & 255) << 12;
      hash |= this.revision & 4095;
      return hash;
   }

   @Override
   public final Object deepClone() {
      // Fields are copied directly, bypassing constructor checks, so the copy keeps its -1 parts
      // exactly.
      Version copy = new Version();
      copy.major = this.major;
      copy.minor = this.minor;
      copy.build = this.build;
      copy.revision = this.revision;
      return copy;
   }

   @Override
   public final String toString() {
      int fieldCount;
      // The count stops before the first unset part, so toString never reaches a throwing branch
      // of formatFields; 1.2.3 with revision unset prints "1.2.3".
      if (this.build == -1) {
         fieldCount = 2;
      } else if (this.revision == -1) {
         fieldCount = 3;
      } else {
         fieldCount = 4;
      }

      return this.formatFields(fieldCount);
   }
}
