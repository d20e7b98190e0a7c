/*
 * Parses a Probe record from the stream and stores it in slot 0 in place of the descriptor it was
 * built from. Fields are read in a fixed order: a float ratio, three 32-bit ints for level, count
 * and bias, then a list of boxes whose length is the bias. The bias is checked against the
 * descriptor's extra value before it sizes that list, and each read continues where the previous
 * one stopped.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Probe;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalAssignRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        Probe probe = new Probe(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        probe.setRatio(binaryReader.readFloat());
        probe.setLevel(binaryReader.readInt32());
        probe.setCount(binaryReader.readInt32());
        probe.setBias(checkCount(binaryReader.readInt32(), descriptorArr[0]));
        // isEnabled() picks BoxArrayFactory when true and BoxFactory otherwise, and both read
        // getBias() elements.
        probe.setMotor(probe.isEnabled() ? ArrayBase.asArray(BoxArrayFactory.createArray(probe.getBias(), binaryReader)) : ArrayBase.asArray(BoxFactory.createArray(probe.getBias(), binaryReader)));
        descriptorArr[0] = probe;
        return true;
    }

    private static int checkCount(int count, Descriptor descriptor) {
        // Counts from 0 up to getExtra() pass; with extra 16, a count of 17 or -1 throws and no
        // Probe is stored.
        if (count < 0 || count > descriptor.getExtra()) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
