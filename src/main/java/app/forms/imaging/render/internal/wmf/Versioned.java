/*
 * Contract for records exposing a numeric tag and a settable version.
 */
package app.forms.imaging.render.internal.wmf;

interface Versioned
{
	void setVersion(int newValue);

	int getTag();

	int getVersion();
}
