/*
 * Reads an XML Schema group element into a SchemaGroup and then checks it in two passes.
 * parseGroup records the source location, the id and name attributes, and at most one annotation
 * followed by one all, choice or sequence particle. resolveReferences checks the name and builds
 * the qualified name, forbids occurrence bounds on the particle and resolves it; validate walks
 * the particle. Each pass stamps its id onto the group, so a repeat call in the same pass returns
 * early.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SchemaGroup extends Term {

	// particle
	private Particle particle;

	private String groupName;
	private boolean failed;

	/**
	 * Stays DEFAULT until resolveReferences finds a name that is a valid NCName.
	 */
	private TypeReference qname = TypeReference.DEFAULT;

	static SchemaGroup parseGroup(XmlReader reader, AnimationRenderer handler) {
		SchemaGroup group = new SchemaGroup();
		reader.moveToElement();

		// An element that is not group in the schema namespace is reported, skipped, and yields
		// null rather than a group.
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) == false || "group".equals(reader.getLocalName()) == false) {
			Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaGroup.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}

		group.setKind(reader.getLineNumber());
		group.setPosition(reader.getLinePosition());
		group.setLabel(reader.getBaseUri());

		while (reader.moveToNextAttribute()) {
			if ("id".equals(reader.getName())) {
				group.setId(reader.getValue());
				continue;
			}
			if ("name".equals(reader.getName())) {
				group.groupName = reader.getValue();
				continue;
			}
			// Unprefixed attributes other than id and name, and any attribute in the schema
			// namespace, are reported as errors; xmlns and attributes from other namespaces are
			// kept as unhandled attributes.
			if (("".equals(reader.getNamespaceUri()) && "xmlns".equals(reader.getName()) == false) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				Node2.process(handler, StringUtils2.concat(reader.getName(), " is not a valid attribute for group"), null);
			} else {
				SchemaUtils.readUnhandledAttribute(reader, group);
			}
		}
		reader.moveToElement();

		// An empty group element has no children, so it comes back with no particle and
		// resolveReferences later reports the missing particle.
		if (reader.isEmptyElement()) {
			return group;
		}

		// 1: start, 2: after annotation, 3: after particle
		int state = 1;
		// The state only moves forward, so an annotation after a particle, or a second particle,
		// is reported as invalid and stepped over.
		while (reader.readNextElement()) {
			switch (reader.getNodeType()) {
			case 15: // end element
				if ("group".equals(reader.getLocalName()) == false) {
					Node2.process(handler, StringUtils2.concat("Should not happen :2: XmlSchemaGroup.Read, name=", reader.getName()), null);
				}
				return group;

			default:
				// Example: annotation then sequence moves the state from 1 to 2 to 3, and a later
				// choice finds state 3 and is reported as invalid.
				if (state <= 1 && "annotation".equals(reader.getLocalName())) {
					state = 2;
					EmfPlusFillCodec annotation = null;
					// A failed annotation read leaves the annotation unset, though the state has
					// already moved to 2.
					if ((annotation = EmfPlusFillCodec.read(reader, handler)) != null) {
						group.setAnnotation(annotation);
					}
				} else if (state <= 2) {
					// {all | choice | sequence}?
					Particle p = null;
					if ("all".equals(reader.getLocalName())) {
						if ((p = GlyphNames.parseAll(reader, handler)) != null) {
							group.setParticle(p);
						}
						// The state reaches 3 even when the particle parse returns null, so a
						// second particle is rejected either way.
						state = 3;
					} else if ("choice".equals(reader.getLocalName())) {
						if ((p = Outlines.parseChoice(reader, handler)) != null) {
							group.setParticle(p);
						}
						state = 3;
					} else if ("sequence".equals(reader.getLocalName())) {
						if ((p = Sequence.parseSequence(reader, handler)) != null) {
							group.setParticle(p);
						}
						state = 3;
					} else {
						reader.reportInvalidElement();
					}
				} else {
					reader.reportInvalidElement();
				}

				break;
			}
		}
		return group;
	}

	@Override
	final void accept(Node2 v) {
		super.accept(v);
		if (getParticle() != null) {
			getParticle().accept(this);
		}
	}

	public TypeReference getQName() {
		return qname;
	}

	public Particle getParticle() {
		return particle;
	}

	@Override
	final int validate(AnimationRenderer handler, XmlSchema schema) {
		// Returns the current depth without work when this validation pass has already covered the
		// group.
		if (hasAttribute(schema.validationId)) {
			return depth;
		}
		if (getParticle() != null) {
			getParticle().flagged = true;

			// An occurrence error stops validation: it is reported, the group is marked failed and
			// the pass id is not stamped, so a later call in the same pass validates again.
			try {
				getParticle().traverseChild(0, handler, schema);
			} catch (InvalidOccurrenceException e) {
				Node2.process(handler, e.getMessage(), e);
				failed = true;
				return depth;
			}

			// The particle's depth is added to this group's depth before the branch and full
			// traversals run on fresh maps.
			depth += getParticle().validate(handler, schema);

			getParticle().traverseBranch(new BindingMap(), new lib.shared.core.runtime.port.system.xml.NodeList2(), handler, schema);
			getParticle().traverse(new BindingMap(), handler, schema);
		}

		// Validated for this pass of the schema.
		schema.validationId.copyTo(inheritedAttributes);

		return depth;
	}

	public String getName() {
		return groupName;
	}

	public void setParticle(Particle value) {
		this.particle = value;
	}

	@Override
	final int resolveReferences(AnimationRenderer handler, XmlSchema schema) {
		// A group already compiled in this compilation returns 0, while a full run returns depth.
		if (AppContext.areEqual(attributes, schema.compilationId)) {
			return 0;
		}

		if (getName() == null) {
			final String msg = "Required attribute name must be present";
			reportError(handler, msg);
		} else if (SchemaUtils.isNcName(groupName)) {
			qname = new TypeReference(getName(), findOwnerDocument().getNamespace());
		} else {
			final String msg = "attribute name must be NCName";
			reportError(handler, msg);
		}

		if (getParticle() == null) {
			reportError(handler, "Particle is required");
		} else {
			// Occurrence bounds on a group's particle are reported on the particle itself, and
			// resolution of the particle still continues.
			if (getParticle().getMaxOccurs() != null) {
				getParticle().reportError(handler, "MaxOccurs must not be present when the Particle is a child of Group");
			}
			if (getParticle().getMinOccurs() != null) {
				getParticle().reportError(handler, "MinOccurs must not be present when the Particle is a child of Group");
			}

			getParticle().resolveReferences(handler, schema);
		}

		SchemaUtils.compileId(getId(), this, schema.getNameTable(), handler);
		// Compiled for this compilation of the schema.
		schema.compilationId.copyTo(attributes);

		return depth;
	}

	final boolean isFailed() {
		return failed;
	}
}
