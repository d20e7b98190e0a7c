/*
 * Declares an empty generic class with no members.
 */
package app.forms.runtime.core.system;

public class TypedHolder<T>
   {
   }
