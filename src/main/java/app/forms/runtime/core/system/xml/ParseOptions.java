package app.forms.runtime.core.system.xml;

/**
 * The static context an XPath expression can be compiled against (as an XSLT stylesheet gives
 * one: variables, functions, whitespace rules); XmlDocumentFactory.parse compiles without one
 * (null), so no member is asked for yet.
 */
interface ParseOptions
{
}
