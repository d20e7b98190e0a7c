/*
 * Empty package-private class with no members.
 */
package app.forms.fonts.core;

class PackageMarker {
}
