package app.forms.runtime.core.system.xml;

/**
 * A DTD notation declaration (<!NOTATION name ...>), kept by name in DocumentTypeNotations.
 */
final class NotationDeclaration extends ParserNode
{
}
