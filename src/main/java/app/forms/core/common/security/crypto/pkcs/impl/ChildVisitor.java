/*
 * Fans one visit out to the visitors held in a VisitorBase's colorSpace collection, so that owner
 * can act as a single visitor.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.runtime.core.system.EmptyHolder;

import java.util.Iterator;

// Forwards each visit to every visitor registered on the owner
final class ChildVisitor extends VisitorBase.Visitor {
    private VisitorBase owner;

    ChildVisitor(VisitorBase bit) {
        super();
        this.owner = bit;
    }

    @Override
    public final void visit(Object nodo1, EmptyHolder nodo2) {
        // Visitors run in the collection's iteration order, and each one receives the same two
        // arguments.
        for (Iterator iterator = this.owner.colorSpace.iterator(); iterator.hasNext();) {
            VisitorBase.Visitor visitor = (VisitorBase.Visitor) iterator.next();
            visitor.visit(nodo1, nodo2);
        }
    }
}
