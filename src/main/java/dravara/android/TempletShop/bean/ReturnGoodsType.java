/*
 * Pairs a return type's ID with its display name as two Strings set and read through plain
 * accessors; both are null until set, and nothing ties one to the other.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class ReturnGoodsType implements Serializable{
    private String returnGoodsName;
    private String returnGoodsTypeID;

    public void setReturnGoodsName(String returnGoodsName) {
        this.returnGoodsName = returnGoodsName;
    }

    public void setReturnGoodsTypeID(String returnGoodsTypeID) {
        this.returnGoodsTypeID = returnGoodsTypeID;
    }

    public String getReturnGoodsName() {
        return returnGoodsName;
    }

    public String getReturnGoodsTypeID() {
        return returnGoodsTypeID;
    }
}
