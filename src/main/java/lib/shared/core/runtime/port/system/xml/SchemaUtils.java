package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Helpers the XML Schema objects share while they read and compile themselves.
 */
final class SchemaUtils {
    private SchemaUtils() {
    }

    /**
     * Keeps an attribute the schema element carries but the reading object does not know: a
     * namespace declaration goes to the object's namespaces, anything else is kept as an
     * attribute node in its unhandled attributes.
     */
    static void readUnhandledAttribute(XmlReader reader, Term obj) {
        // "xmlns:p" has the prefix xmlns and is stored under its local name p. A bare "xmlns" has
        // no such prefix; it declares the default namespace and is stored under the empty prefix.
        if ("xmlns".equals(reader.getPrefix())) {
            obj.getNamespaceDeclarations().put(reader.getLocalName(), reader.getValue());
        } else if ("xmlns".equals(reader.getName())) {
            obj.getNamespaceDeclarations().put("", reader.getValue());
        } else {
            // createAttributeNS takes (prefix, local name, namespace URI); the value is set after.
            NamespaceNode attribute = new RawFilter().createAttributeNS(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
            attribute.setNodeValue(reader.getValue());
            obj.addUnhandledAttribute(attribute);
        }
    }

    /**
     * The current attribute's value as an xs:boolean; on a bad value false, with the error put in
     * error[0] for the caller to report.
     */
    static boolean readBooleanAttribute(XmlReader reader, BaseException[] error) {
        // Cleared first so that an error left from an earlier call with the same array is not
        // reported again. The array needs at least one slot.
        error[0] = null;
        try {
            return XmlDatatypes.parseBoolean(reader.getValue());
        } catch (BaseException ex) {
            error[0] = ex;
            return false;
        }
    }

    static boolean isNcName(String name) {
        // A null name is never an NCName.
        return name != null && XmlChars.isNCName(name);
    }

    /**
     * Registers obj under its id in the schema's id table; an id that is not an NCName or is
     * already taken is reported instead. A null id is nothing to register.
     */
    static void compileId(String id, Term obj, app.forms.core.collections.ObjectMap<String, Object> ids, AnimationRenderer handler) {
        if (id == null) {
            return;
        }
        if (!isNcName(id)) {
            Node2.process(handler, StringUtils2.concat(id, " is not a valid id attribute"), null);
        } else if (ids.containsKey(id)) {
            Node2.process(handler, StringUtils2.concat("Duplicate id attribute ", id), null);
        } else {
            ids.put(id, obj);
        }
    }
}
