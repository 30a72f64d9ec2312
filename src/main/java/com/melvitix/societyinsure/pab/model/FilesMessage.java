/*
 * Carries four string fields of one record, with plain accessors, a bracketed toString for
 * debugging and a constant serialization identifier. It is the element type of the paged list held
 * by FilesMessageInfo.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class FilesMessage implements Serializable {
    private static final long serialVersionUID = 1143400487904522221L;
    private String AAC003;// 姓名
    private String AAC002;// 身份证号码
    private String BAD076;// 所在公司
    private String BAD056;// 可归档日期

    public String getAAC003() {
        return AAC003;
    }

    public void setAAC003(String aAC003) {
        this.AAC003 = aAC003;
    }

    public String getAAC002() {
        return AAC002;
    }

    public void setAAC002(String aAC002) {
        this.AAC002 = aAC002;
    }

    public String getBAD076() {
        return BAD076;
    }

    public void setBAD076(String bAD076) {
        this.BAD076 = bAD076;
    }

    public String getBAD056() {
        return BAD056;
    }

    public void setBAD056(String bAD056) {
        this.BAD056 = bAD056;
    }

    @Override
    public String toString() {
        return "FilesMessage [AAC003=" + AAC003 + ", AAC002=" + AAC002
                + ", BAD076=" + BAD076 + ", BAD056=" + BAD056 + "]";
    }

    /**
     * Static accessor that returns the serialization constant and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
