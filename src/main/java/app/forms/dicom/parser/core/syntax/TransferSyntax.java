/*
 * Holds one transfer syntax as a UID, display name and numeric kind, which default to empty
 * strings and zero; subclasses fill them through the setters in their constructors. equals and
 * hashCode use all three fields and accept any TransferSyntax subclass, so an instance and its
 * copy compare equal. copy and copyTo put the fields into a plain TransferSyntax, so a copy loses
 * the subclass type.
 */
package app.forms.dicom.parser.core.syntax;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class TransferSyntax extends app.forms.core.common.lang.base.types.BaseValueSupplier<TransferSyntax> {

    private String uid = "";
    private String name = "";
    private int kind = 0;

    @Override
    public void copyValueTo(Object value) {
        // The cast throws ClassCastException for an argument that is not a TransferSyntax; the
        // target's three fields are overwritten.
        copyTo((TransferSyntax) value);
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setUid(String value) {
        uid = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }

        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof TransferSyntax)) {
            return false;
        }

        TransferSyntax props = (TransferSyntax) obj;
        return kind == props.kind && name.equals(props.name) && uid.equals(props.uid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(uid, name, kind);
    }

    public String getUid() {
        return uid;
    }

    public void setKind(int value) {
        kind = value;
    }

    public TransferSyntax copy() {
        TransferSyntax res = new TransferSyntax();
        copyTo(res);
        return res;
    }

    public int getKind() {
        return kind;
    }

    public void copyTo(TransferSyntax destination) {
        destination.uid = uid;
        destination.name = name;
        destination.kind = kind;
    }
}
