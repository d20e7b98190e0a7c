package app.forms.core.records;

/**
 * WMF META_LINETO (0x0213): the end point of the line, held by RefHolder.
 */
public class ErrorRecord extends RefHolder {
}
