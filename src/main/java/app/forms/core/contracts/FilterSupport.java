package app.forms.core.contracts;

/**
 * Marker interface for filter support.
 */
public interface FilterSupport
{
  
}
