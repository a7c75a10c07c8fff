/*
 * Carries the display values for one product element: colour, date, image and its size, info text,
 * normal and current price, product id, sort index and caption. It extends FatherFloor, and three
 * of its constructors pass key_link, key_productID and key_typeID up to that class. Every value is
 * a String, so sizes, prices and the sort index must be parsed by the reader.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class SingleStarProduct1197Model extends FatherFloor implements
		Serializable {

	/**
	 * All twelve fields are strings and stay null until a constructor or setter fills them.
	 */
	private String color, date, floorGroupElementID, image, image_height,
			image_width, info, normalPrice, price, productID, sortIndex, text;

	public SingleStarProduct1197Model() {

	}

	/**
	 * Fills only this class's twelve fields. The FatherFloor part is built through its no-argument
	 * constructor.
	 */
	public SingleStarProduct1197Model(String color, String date,
			String floorGroupElementID, String image, String image_height,
			String image_width, String info, String normalPrice, String price,
			String productID, String sortIndex, String text) {
		super();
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
	 * The first three arguments go to FatherFloor, and the other twelve to this class. productID
	 * here is a separate field from key_productID, and nothing makes the two agree.
	 */
	public SingleStarProduct1197Model(String key_link, String key_productID,
			String key_typeID, String color, String date,
			String floorGroupElementID, String image, String image_height,
			String image_width, String info, String normalPrice, String price,
			String productID, String sortIndex, String text) {
		super(key_link, key_productID, key_typeID);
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
	 * Sets only the FatherFloor values; all twelve fields of this class stay null.
	 */
	public SingleStarProduct1197Model(String key_link, String key_productID,
			String key_typeID) {
		super(key_link, key_productID, key_typeID);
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

	/**
	 * The height comes back as text. A caller sizing an image must parse it and handle both null
	 * and non-numeric values.
	 */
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

	/**
	 * Being a string, sortIndex compares by text if sorted directly, so "10" comes before "9"
	 * unless it is parsed as a number first.
	 */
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
