/*
 * Builds a BranchState whose ready flag starts false, then attaches a HeadNode for codec type 0 or
 * a Jp2Encoder body node for type 2; any other type throws StateException.
 */
package app.forms.core.imaging.internal.common.jpeg2000;

import app.forms.core.exceptions.StateException;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.codec.core.jpeg2000.CodecType;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;
import app.forms.core.formats.common.blocks.HeadNode;
import app.forms.imaging.jpeg2000.codec.model.BranchState;

public final class CodecFactory {
    /**
     * Each call sets at most one of the two nodes, and the error message renders the rejected
     * value through BitFlags against CodecType.
     */
    public static BranchState createCodec(int codecType) {
        BranchState state = new BranchState();
        state.setReady(false);
        switch(codecType) {
            case 0:
                state.setHeadNode(HeadNode.create());
                break;
            case 2:
                state.setBodyNode(Jp2Encoder.create(false));
                break;
            default:
                throw new StateException("Unsupported codec: " + BitFlags.toFlagString(CodecType.class, codecType));
        }

        return state;
    }
}
