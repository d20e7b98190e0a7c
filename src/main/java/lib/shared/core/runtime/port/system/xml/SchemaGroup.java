package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.AsyncCallbackState;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Schema group definition: an optional annotation followed by at most one all, choice or sequence
 * particle.
 */
public class SchemaGroup extends Term {

	// particle
	private Particle particle;

	private String groupName;
	private boolean failed;

	private TypeReference qname = TypeReference.DEFAULT;

	/**
	 * Reads one group element; returns null, after skipping it, when the reader is not on an XML
	 * Schema group element.
	 */
	static SchemaGroup parseGroup(XmlReader reader, AnimationRenderer handler) {
		SchemaGroup group = new SchemaGroup();
		reader.moveToElement();

		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) == false || "group".equals(reader.getLocalName()) == false) {
			Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaGroup.Read, name=", reader.getAttributeName()), null);
			reader.skipElement();
			return null;
		}

		group.setQName(reader.getQualifiedName());
		group.setBaseUri(reader.getBaseUri());
		group.setLineNumber(reader.getLineNumber());

		while (reader.moveToNextAttribute()) {
			if ("id".equals(reader.getAttributeName())) {
				group.setId(reader.getAttributeValue());
				continue;
			}
			if ("name".equals(reader.getAttributeName())) {
				group.groupName = reader.getAttributeValue();
				continue;
			}
			// Unprefixed attributes other than xmlns, and any in the schema namespace, are
			// reported as invalid; attributes from other namespaces go to the content parser.
			if (("".equals(reader.getNamespaceUri()) && "xmlns".equals(reader.getAttributeName()) == false) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				Node2.process(handler, StringUtils2.concat(reader.getAttributeName(), " is not a valid attribute for group"), null);
			} else {
				ElementParser.parseContent(reader, group);
			}
		}
		// Returns to the element after walking its attributes so the empty-element check and child
		// reading start from the element itself.
		reader.moveToElement();

		// A self-closing group has no children, so no particle is read.
		if (reader.isEmptyElement()) {
			return group;
		}

		// 1: start, 2: after annotation, 3: after particle
		int state = 1;
		// The state only moves forward, so an annotation after a particle, or a second particle,
		// is skipped rather than parsed.
		while (reader.hasNextChild()) {
			switch (reader.getNodeType()) {
			// Node type 15 is the end element; reaching it ends the group even if no particle was
			// read.
			case 15: // end element
				if ("group".equals(reader.getLocalName()) == false) {
					Node2.process(handler, StringUtils2.concat("Should not happen :2: XmlSchemaGroup.Read, name=", reader.getAttributeName()), null);
				}
				return group;

			default:
				if (state <= 1 && "annotation".equals(reader.getLocalName())) {
					state = 2;
					EmfPlusFillCodec annotation = null;
					if ((annotation = EmfPlusFillCodec.parse(reader, handler)) != null) {
						group.addAnnotation(annotation);
					}
				} else if (state <= 2) {
					// {all | choice | sequence}?
					Particle p = null;
					if ("all".equals(reader.getLocalName())) {
						if ((p = GlyphNames.parseAll(reader, handler)) != null) {
							group.setParticle(p);
						}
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
						reader.skip();
					}
				} else {
					reader.skip();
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

	/**
	 * Returns the cached result when this schema's visited set already covers the group; otherwise
	 * checks the particle and then pops this group from the validation stack.
	 */
	@Override
	final int validate(AnimationRenderer handler, XmlSchema schema) {
		if (isProcessed(schema.validationStack.getVisited())) {
			return blockCache;
		}
		if (getParticle() != null) {
			getParticle().validating = true;

			try {
				// An occurrence failure marks the group failed and returns early, leaving the
				// resolve and finish steps and the stack pop unrun.
				getParticle().checkOccurrence(0, handler, schema);
			} catch (InvalidOccurrenceException e) {
				Node2.process(handler, e.getMessage(), e);
				failed = true;
				return blockCache;
			}

			// Adds to the cached result rather than replacing it.
			blockCache += getParticle().validate(handler, schema);

			getParticle().resolveWith(new BindingMap(), new lib.shared.core.runtime.port.system.xml.NodeList2(), handler, schema);
			getParticle().finish(new BindingMap(), handler, schema);
		}

		schema.validationStack.pop(current);

		return blockCache;
	}

	public String getName() {
		return groupName;
	}

	public void setParticle(Particle value) {
		this.particle = value;
	}

	/**
	 * Returns 0 when this group was already resolved against the same schema state.
	 */
	@Override
	final int resolveReferences(AnimationRenderer handler, XmlSchema schema) {
		if (AsyncCallbackState.equalsSafe(inverseBlockCache, schema.inverseBlockCache)) {
			return 0;
		}

		if (getName() == null) {
			final String msg = "Required attribute name must be present";
			reportError(handler, msg);
		} else if (ElementParser.isNcName(groupName)) {
			// The qualified name is set only for a present NCName, under the owning schema's
			// target namespace; otherwise it stays the default.
			qname = new TypeReference(getName(), getSchema().getTargetNamespace());
		} else {
			final String msg = "attribute name must be NCName";
			reportError(handler, msg);
		}

		if (getParticle() == null) {
			reportError(handler, "Particle is required");
		} else {
			// A particle directly inside a group may not carry occurrence bounds, so either one is
			// reported.
			if (getParticle().getMaxOccurs() != null) {
				getParticle().reportError(handler, "MaxOccurs must not be present when the Particle is a child of Group");
			}
			if (getParticle().getMinOccurs() != null) {
				getParticle().reportError(handler, "MinOccurs must not be present when the Particle is a child of Group");
			}

			getParticle().resolveReferences(handler, schema);
		}

		ElementParser.checkAttributes(this.getOwnerName(), this, schema.getNameTable(), handler);
		registerSchema(schema.inverseBlockCache.getSchemaSet());

		return blockCache;
	}

	final boolean isFailed() {
		return failed;
	}
}
