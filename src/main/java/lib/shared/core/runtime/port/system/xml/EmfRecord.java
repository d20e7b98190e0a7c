/*
 * Caches or-expressions and and-expressions for pairs of NodeSet operands, so asking again for the
 * same pair returns the object built the first time. Each cache has two levels: an outer table
 * keyed by the left operand holds a nested table keyed by the right operand. Every expression is
 * built with the ParseContext given at construction.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;

final class EmfRecord {
    private ParseContext context;
    private HashTable2 orCache;
    private HashTable2 andCache;

    public EmfRecord(ParseContext context){
        this.orCache = new HashTable2();
        this.andCache = new HashTable2();
        this.context = context;
    }

    /**
     * The left operand picks the nested table, which is created and stored on first use, and the
     * right operand picks the cached expression inside it. Operand order matters: (a, b) and (b,
     * a) get separate entries.
     */
    public final OrExpression getOrExpression(NodeSet left, NodeSet right){
        Object result = this.orCache.get6(left);
        HashTable2 nested = result instanceof HashTable2 ? (HashTable2)result : null;
        if (nested == null) {
            nested = new HashTable2();
            this.orCache.set(left, nested);
        }

        result = nested.get6(right);
        OrExpression expression = result instanceof OrExpression ? (OrExpression)result : null;
        if (expression == null) {
            expression = new OrExpression(this.context, left, right);
            nested.set(right, expression);
        }
        return expression;
    }

    /**
     * Follows the same two-level scheme as getOrExpression but uses its own andCache, so an
     * and-expression and an or-expression over the same operands never replace each other.
     */
    public final AndExpression getAndExpression(NodeSet left, NodeSet right){
        Object result = this.andCache.get6(left);
        HashTable2 nested = result instanceof HashTable2 ? (HashTable2)result : null;
        if (nested == null) {
            nested = new HashTable2();
            this.andCache.set(left, nested);
        }

        result = nested.get6(right);
        AndExpression expression = result instanceof AndExpression ? (AndExpression)result : null;
        if (expression == null) {
            expression = new AndExpression(this.context, left, right);
            nested.set(right, expression);
        }
        return expression;
    }
}
