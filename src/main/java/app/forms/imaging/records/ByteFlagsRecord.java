/*
 * Flat record of twenty byte slots lettered A to T, four int counts A to D, and two short fields,
 * all starting at zero. Every slot and count has a plain getter and setter that stores the value
 * without checks, and sizeShort is stored the same way. modeShort is the only validated field. Its
 * setter accepts just 1, so that field holds either 0, when never set, or 1.
 */
package app.forms.imaging.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class ByteFlagsRecord extends BaseRecord {

    /**
     * Slots are signed Java bytes, so a value above 127 passed in through a cast comes back
     * negative; for example (byte) 200 is read back as -56.
     */
    private byte slotA;

    private byte slotB;

    /**
     * Counts are plain ints with no range check, so negative or zero values are kept exactly as
     * given.
     */
    private int countA;

    /**
     * Unlike modeShort, this field accepts any short through its setter.
     */
    private short sizeShort;

    private byte slotC;

    /**
     * Starts at 0 even though the setter never accepts 0, so a fresh record reports 0 here.
     */
    private short modeShort;

    private byte slotD;

    private byte slotE;

    private byte slotF;

    private byte slotG;

    private byte slotH;

    private byte slotI;

    private byte slotJ;

    private byte slotK;

    private byte slotL;

    private byte slotM;

    private byte slotN;

    private byte slotO;

    private byte slotP;

    private int countB;

    private byte slotQ;

    private byte slotR;

    private byte slotS;

    private byte slotT;

    private int countC;

    private int countD;

    public byte getSlotM() {
        return this.slotM;
    }

    public byte getSlotP() {
        return this.slotP;
    }

    public short getSizeShort() {
        return this.sizeShort;
    }

    public void setCountB(int count) {
        this.countB = count;
    }

    public void setSlotH(byte slotH) {
        this.slotH = slotH;
    }

    public byte getSlotG() {
        return this.slotG;
    }

    public void setCountC(int count) {
        this.countC = count;
    }

    public byte getSlotC() {
        return this.slotC;
    }

    public int getCountA() {
        return this.countA;
    }

    public void setSlotK(byte slotK) {
        this.slotK = slotK;
    }

    public short getModeShort() {
        return this.modeShort;
    }

    public byte getSlotE() {
        return this.slotE;
    }

    public void setSlotO(byte slotO) {
        this.slotO = slotO;
    }

    public void setSizeShort(short sizeShort) {
        this.sizeShort = sizeShort;
    }

    public void setSlotB(byte slotB) {
        this.slotB = slotB;
    }

    public void setSlotS(byte slotS) {
        this.slotS = slotS;
    }

    public int getCountD() {
        return this.countD;
    }

    public void setSlotQ(byte slotQ) {
        this.slotQ = slotQ;
    }

    public byte getSlotJ() {
        return this.slotJ;
    }

    public void setSlotD(byte slotD) {
        this.slotD = slotD;
    }

    public byte getSlotO() {
        return this.slotO;
    }

    public void setSlotA(byte slotA) {
        this.slotA = slotA;
    }

    public byte getSlotK() {
        return this.slotK;
    }

    public void setSlotN(byte slotN) {
        this.slotN = slotN;
    }

    public byte getSlotR() {
        return this.slotR;
    }

    public int getCountB() {
        return this.countB;
    }

    public void setSlotL(byte slotL) {
        this.slotL = slotL;
    }

    public void setSlotT(byte slotT) {
        this.slotT = slotT;
    }

    public void setCountA(int count) {
        this.countA = count;
    }

    public byte getSlotI() {
        return this.slotI;
    }

    public void setCountD(int count) {
        this.countD = count;
    }

    public byte getSlotQ() {
        return this.slotQ;
    }

    public void setSlotM(byte slotM) {
        this.slotM = slotM;
    }

    public void setSlotC(byte slotC) {
        this.slotC = slotC;
    }

    public void setSlotR(byte slotR) {
        this.slotR = slotR;
    }

    public byte getSlotS() {
        return this.slotS;
    }

    public int getCountC() {
        return this.countC;
    }

    public byte getSlotH() {
        return this.slotH;
    }

    public void setSlotE(byte slotE) {
        this.slotE = slotE;
    }

    public byte getSlotB() {
        return this.slotB;
    }

    public byte getSlotD() {
        return this.slotD;
    }

    public byte getSlotF() {
        return this.slotF;
    }

    public void setSlotI(byte slotI) {
        this.slotI = slotI;
    }

    public void setSlotP(byte slotP) {
        this.slotP = slotP;
    }

    public void setSlotG(byte slotG) {
        this.slotG = slotG;
    }

    public byte getSlotN() {
        return this.slotN;
    }

    public byte getSlotL() {
        return this.slotL;
    }

    public byte getSlotT() {
        return this.slotT;
    }

    public void setSlotF(byte slotF) {
        this.slotF = slotF;
    }

    public void setModeShort(short modeShort) {
        // The check runs before assignment, so a rejected value leaves the previous one in place;
        // for example setModeShort(2) throws ArgumentOutOfRangeException and a fresh record still
        // reports 0.
        if (modeShort != 1) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.modeShort = modeShort;
    }

    public byte getSlotA() {
        return this.slotA;
    }

    public void setSlotJ(byte slotJ) {
        this.slotJ = slotJ;
    }
}
