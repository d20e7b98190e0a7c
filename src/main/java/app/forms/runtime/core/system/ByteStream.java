package app.forms.runtime.core.system;

import app.forms.core.util.base.Coercions;

/**
 * Provides value comparisons and coercions.
 * Use this class to act on instances of 'object' compile-time type.
 */
public final class ByteStream
   {
   /**
    * Compare two object references for value equality by calling the 'object.Equals(object)' instance method
    * of the first parameter upon the second parameter. If obj1 is null, this method will not
    * throw a NullReferenceException, and will return true if obj2 is also null.
    *
    * @param obj1 The first object to compare.
    * @param obj2 The second object to compare.
    *
    * @return True if the object references are equal, or if the Equals() method of obj1 returns true
    * when called with obj2. Otherwise, returns false.
    */
   public static boolean equalsNullSafe(Object obj1, Object obj2)
      {
      // Same reference, including both null, is equal without calling equals().
      if (obj1 == obj2)
         return true;
      // Exactly one side is null here, so they cannot be equal; this also keeps equals() from
      // being called on null.
      if (obj1 == null || obj2 == null)
         return false;
      return obj1.equals(obj2);
      }


   /**
    * Return true if an object is a reference to another object, and false otherwise.
    *
    * @param obj1 The first object to compare.
    * @param obj2 The second object to compare.
    *
    * @return True if the two references are equal; otherwise, returns false.
    */
   public static boolean isSameReference(Object obj1, Object obj2)
      {
      // Reference identity only; equals() is never consulted, so two equal but distinct objects
      // give false.
      return obj1 == obj2;
      }


   /**
    * Returns the type descriptor for the given value. Primitive overloads return
    * the descriptor of the primitive type; the object overload uses the runtime class.
    */
   public static BasicRasterizer getType(byte b)
      {
      // Each primitive overload reports the primitive class itself, so a value is never boxed
      // before its type is looked up.
      return Coercions.typeInfo(byte.class);
      }
   public static BasicRasterizer getType(char c)
      {
      return Coercions.typeInfo(char.class);
      }
   public static BasicRasterizer getType(double d)
      {
      return Coercions.typeInfo(double.class);
      }
   public static BasicRasterizer getType(float f)
      {
      return Coercions.typeInfo(float.class);
      }
   public static BasicRasterizer getType(int i)
      {
      return Coercions.typeInfo(int.class);
      }
   public static BasicRasterizer getType(long l)
      {
      return Coercions.typeInfo(long.class);
      }
   public static BasicRasterizer getType(Object obj)
      {
      // A null has no runtime class to report, so it is rejected rather than mapped to some
      // default type.
      if (obj == null)
         throw new NullReferenceException();
      // Wrapped values report the type of the value they hold, not the wrapper class.
      if (obj instanceof FixedDecimal)
         obj = FixedDecimal.unwrap((FixedDecimal) obj);
      return Coercions.typeInfo(obj.getClass());
      }
   public static BasicRasterizer getType(short s)
      {
      return Coercions.typeInfo(short.class);
      }
   public static BasicRasterizer getType(boolean b)
      {
      return Coercions.typeInfo(boolean.class);
      }
   }
