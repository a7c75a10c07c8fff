/*
 * Holds one large hot-item floor element on top of FatherFloor as twelve text fields. There are
 * four constructors: empty, link-only, fields-only and full, and only the two that take a link
 * pass it to FatherFloor. The inherited key getters depend on getIdMap having parsed that link,
 * and this class never calls it, so callers must do so before reading the keys.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 大爆款楼层
 */
public class LimitTimeProduct1185Model extends FatherFloor implements Serializable{

    /**
     * Nothing here converts or validates these values; sizes and prices are parsed by the caller,
     * and unset fields are null.
     */
    private String color;//背景颜色"eaf6ff",
    private String date;
    private String floorGroupElementID;//floor的id"2209",
    private String image;//图片url
    private String image_height;//图片高
    private String image_width;//图片宽
    private String info;//上面内容
    private String normalPrice;//原价
    private String price;//特价
    /**
     * Separate from getKeyProductId, which returns the ID parsed from the inherited link; setting
     * one does not change the other.
     */
    private String productID;//商品id
    /**
     * Kept as text, so a string sort places "10" ahead of "9"; convert it before ordering.
     */
    private String sortIndex;
    private String text;//下面内容

    /**
     * Every field and the inherited link start null; the setters fill them afterwards.
     */
    public LimitTimeProduct1185Model(){
        super();
    }

    /**
     * Only FatherFloor receives values here; the twelve own fields remain null.
     */
    public LimitTimeProduct1185Model(String link, String keyProductId, String keyTypeId) {
        super(link, keyProductId, keyTypeId);
    }

    /**
     * Only the implicit FatherFloor() runs, so the link stays null until setLink is called, and
     * the key getters have nothing to parse.
     */
    public LimitTimeProduct1185Model(String color, String date, String floorGroupElementID, String image, String image_height, String image_width, String info, String normalPrice, String price, String productID, String sortIndex, String text) {
        this.color = color;
        this.date = date;
        this.floorGroupElementID = floorGroupElementID;
        this.image = image;
        this.image_height = image_height;
        this.image_width = image_width;
        this.info = info;
        this.normalPrice = normalPrice;
        this.price = price;
        this.productID = productID;
        this.sortIndex = sortIndex;
        this.text = text;
    }

    /**
     * The first three arguments go to FatherFloor, and the rest are assigned in the same order as
     * the fields-only constructor.
     */
    public LimitTimeProduct1185Model(String link, String keyProductId, String keyTypeId, String color, String date, String floorGroupElementID, String image, String image_height, String image_width, String info, String normalPrice, String price, String productID, String sortIndex, String text) {
        super(link, keyProductId, keyTypeId);
        this.color = color;
        this.date = date;
        this.floorGroupElementID = floorGroupElementID;
        this.image = image;
        this.image_height = image_height;
        this.image_width = image_width;
        this.info = info;
        this.normalPrice = normalPrice;
        this.price = price;
        this.productID = productID;
        this.sortIndex = sortIndex;
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFloorGroupElementID() {
        return floorGroupElementID;
    }

    public void setFloorGroupElementID(String floorGroupElementID) {
        this.floorGroupElementID = floorGroupElementID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public String getImage_width() {
        return image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
}
