package app.forms.runtime.core.system;

/**
 * This class is not a part of the public API.
 */
final class NamedValue extends UriScheme
{

   public NamedValue()
   {
   }
   
   /**
    * Sets the inherited scheme directly; the no-argument constructor leaves it unset.
    */
   public NamedValue(String scheme)
   {
      super.scheme = scheme;
   }
}
