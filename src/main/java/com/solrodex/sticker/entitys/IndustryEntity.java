/*
 * Serializable bean holding an int icId, a name and two strings str1 and str2, each with a plain
 * getter and setter.
 */
package com.solrodex.sticker.entitys;

import java.io.Serializable;

public class IndustryEntity implements Serializable {

    /**
     * Must stay fixed for already serialized instances to load.
     */
    private static final long serialVersionUID = 4392658638228508589L;

    public void setIcId(int icId) {
        this.icId = icId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public int getIcId() {
        return icId;
    }

    public String getName() {
        return name;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    private int icId;
    private String name;
    private String str1;
    private String str2;
}
