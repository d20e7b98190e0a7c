package app.forms.imaging.render.internal.wmf;

/**
 * Empty marker class.
 */
public class MetaFileMarker
{

}
