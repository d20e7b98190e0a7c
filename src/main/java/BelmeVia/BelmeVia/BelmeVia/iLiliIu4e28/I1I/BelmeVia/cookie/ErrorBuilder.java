/*
 * Builds an Action from settings and an error factory, optionally under a name.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

public interface ErrorBuilder
{
	Action build(RequestFactory settings, ErrorFactory handler);

	Action buildNamed(String name, RequestFactory settings, ErrorFactory handler);

	String getDescription();
}
