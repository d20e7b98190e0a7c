package app.forms.engine.style.css.values;

/**
 * One selector of a rule's selector list, as the selector parser hands it to the CSS handler,
 * which adds it to the selector list of the open style or page rule.
 */
public interface PropertyValue
{
}
