/*
 * Pairs a product tag's ID with its display name as two String fields with getters and setters.
 * Both stay null until set, and no check ties one to the other.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class ProductTags implements Serializable {
	private String productTagID;
	private String productTagName;

	public void setProductTagID(String productTagID) {
		this.productTagID = productTagID;
	}

	public void setProductTagName(String productTagName) {
		this.productTagName = productTagName;
	}

	public String getProductTagID() {
		return productTagID;
	}

	public String getProductTagName() {
		return productTagName;
	}

}
