/*
 * Specializes the keyed store to string keys; the one-argument constructor supplies the value that
 * get returns for absent keys.
 */
package app.forms.core.engine.impl.store;

public class EmfPlusPathCodec<T> extends KeyedStore<String, T> {

    public EmfPlusPathCodec() {

        super();

    }//-- END EmfPlusPathCodec(EmfPlusPathCodec)

    public EmfPlusPathCodec(Object v) {

        super(v);

    }//-- END EmfPlusPathCodec(EmfPlusPathCodec,Object)

}//-- END EmfPlusPathCodec
