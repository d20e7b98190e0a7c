/*
 * Adds no members, so it carries exactly the four short edges inherited from
 * AbstractRecordHandler.
 */
package app.forms.core.records;

public class ExtendedRect extends AbstractRecordHandler {
}
