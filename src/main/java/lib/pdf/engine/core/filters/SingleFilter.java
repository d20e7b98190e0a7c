/*
 * Wraps exactly one filter chosen by type number through FilterChain.createByType. getType and
 * decode simply forward to that delegate, so unknown types still work through CoderBinding.
 */
package lib.pdf.engine.core.filters;

import app.forms.core.internal.platform.system.io.AbstractStream;

public final class SingleFilter implements Filter {

    // field
    private Filter delegate;

    // Constructor
    public SingleFilter( int type ) {
        this.delegate = FilterChain.createByType( type );
    }

    @Override
    public final int getType() {
        return this.delegate.getType();
    }

    @Override
    public final void decode( AbstractStream src, AbstractStream dest, int index, Object... params ) {
        this.delegate.decode( src, dest, index, params );
    }

}
