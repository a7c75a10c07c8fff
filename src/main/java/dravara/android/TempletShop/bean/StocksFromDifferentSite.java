/*
 * Represents one supplier's share of an order: its delivery money, product and total amounts, tax,
 * points, supplier name, a flag, and the list of product lines in prodList. Every amount is a
 * string taken as given, and no total is computed from the lines. Both the outer class and
 * ProdListBean are Serializable, so a supplier group serializes together with its lines.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 依照商家拆分订单的商家对象
 * 
 */
public class StocksFromDifferentSite implements Serializable {
	private String	deliveryMoney;
	private String	normalProductsTotalPrice;
	private String	productMoney;
	private String siteFlag;
	private String supplierName;
	private String totalPrice;
	/**
	 * Stores the caller's list reference directly. It is null until setProdList runs, so callers
	 * must check for null before iterating.
	 */
	private List<ProdListBean> prodList;

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    /**
     * Declared between methods, but it is an ordinary field: it is null until setTotalTaxAmount is
     * called.
     */
    private String totalTaxAmount;

    public String getUserPointAmount() {
        return userPointAmount;
    }

    public void setUserPointAmount(String userPointAmount) {
        this.userPointAmount = userPointAmount;
    }

    /**
     * Like totalTaxAmount, this is only ever filled through its setter.
     */
    private String userPointAmount;

	public String getDeliveryMoney() {
		return deliveryMoney;
	}

	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}

	public String getNormalProductsTotalPrice() {
		return normalProductsTotalPrice;
	}

	public void setNormalProductsTotalPrice(String normalProductsTotalPrice) {
		this.normalProductsTotalPrice = normalProductsTotalPrice;
	}

	public String getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}

	public String getSiteFlag() {
		return siteFlag;
	}

	public void setSiteFlag(String siteFlag) {
		this.siteFlag = siteFlag;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	/**
	 * Returned exactly as stored. It is not checked against deliveryMoney, productMoney or the sum
	 * of the line prices.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<ProdListBean> getProdList() {
		return prodList;
	}

	public void setProdList(List<ProdListBean> prodList) {
		this.prodList = prodList;
	}
	

	
	
	/**
	 * One product line within a supplier group. It is static and Serializable, so it can be
	 * created on its own and written out as part of prodList.
	 */
	public static class ProdListBean implements Serializable {
		private String	changeScore;
		private String	changeScoreFlag;
		private String	imageUrl;
		private String	name;
		private String	number;
		private String	present;
		private String	price;
		private String	productID;
		private String	propName;
		private String	props;
		/**
		 * Kept separate from price, and the class never derives one from the other.
		 */
		private String	settlementPrice;
		private String	skuID;
		private String	supplierID;
		
		/**
		 * Stored as an opaque string, like the other flags. Whatever reads it decides what counts
		 * as set.
		 */
		public String getPresent() {
			return present;
		}
		public void setPresent(String present) {
			this.present = present;
		}
		public String getChangeScore() {
			return changeScore;
		}
		public void setChangeScore(String changeScore) {
			this.changeScore = changeScore;
		}
		/**
		 * Set independently of changeScore, so the class allows a flag and a score that disagree.
		 */
		public String getChangeScoreFlag() {
			return changeScoreFlag;
		}
		public void setChangeScoreFlag(String changeScoreFlag) {
			this.changeScoreFlag = changeScoreFlag;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Text, not a number. Parse it before using it in any calculation, and allow for null.
		 */
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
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
		public String getPropName() {
			return propName;
		}
		public void setPropName(String propName) {
			this.propName = propName;
		}
		/**
		 * Stored apart from propName, and no parsing or matching between the two happens here.
		 */
		public String getProps() {
			return props;
		}
		public void setProps(String props) {
			this.props = props;
		}
		public String getSettlementPrice() {
			return settlementPrice;
		}
		public void setSettlementPrice(String settlementPrice) {
			this.settlementPrice = settlementPrice;
		}
		public String getSkuID() {
			return skuID;
		}
		public void setSkuID(String skuID) {
			this.skuID = skuID;
		}
		/**
		 * Not checked against the outer object's supplierName. The two are filled separately.
		 */
		public String getSupplierID() {
			return supplierID;
		}
		public void setSupplierID(String supplierID) {
			this.supplierID = supplierID;
		}
		
		
	}

}
