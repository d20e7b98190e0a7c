/*
 * A ByteRecord subclass whose copy override only delegates to the superclass copy.
 */
package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;

public class Handler2 extends ByteRecord
{
        @Override
        public Prototype copy()
        {
        	return super.copy();
        }
}
