/*
 * Pairs a HeadNode with a Jp2Encoder and a ready flag. The setters only store the references, so
 * getHeadNode and getBodyNode return null until they are set.
 */
package app.forms.imaging.jpeg2000.codec.model;

import app.forms.core.formats.common.blocks.HeadNode;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public class BranchState {

    private boolean isReady;
    private HeadNode headNode;
    private Jp2Encoder bodyNode;

    public void setReady(boolean val) {
        isReady = val;
    }


    public void setHeadNode(HeadNode val) {
        headNode = val;
    }


    public void setBodyNode(Jp2Encoder val) {
        bodyNode = val;
    }


    public HeadNode getHeadNode() {
        return headNode;
    }

    public Jp2Encoder getBodyNode() {
        return bodyNode;
    }

}
