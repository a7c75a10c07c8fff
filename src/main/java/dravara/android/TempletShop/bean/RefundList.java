/*
 * Holds one refund application: when it was added and handled, the handling note, the buyer's
 * note, the refund amount, separate to-account and to-bank amounts, the refund and shop order IDs,
 * the status code and name, and the list of ordered products it covers. The products are
 * OrderProductsInfoEntity objects, a nested static class that can be created without a RefundList.
 * All scalar values are Strings, and the product list is stored and returned by reference. Fields
 * are declared in scattered places, but Java lets every method use them regardless of order.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**查看退款申请列表
 */
public class RefundList implements Serializable{
 private String addTime;
 private String dealNote;
 private String dealTime;
 private String note;
 private String refundAmount;
 private String refundID;
 private String shopOrderID;
 /**
  * status and statusName are set separately, so nothing keeps the name matching the code.
  */
 private String status;
 private String statusName;

public void setAddTime(String addTime) {
	this.addTime = addTime;
}
public void setDealNote(String dealNote) {
	this.dealNote = dealNote;
}
public void setDealTime(String dealTime) {
	this.dealTime = dealTime;
}
public void setNote(String note) {
	this.note = note;
}
public void setRefundAmount(String refundAmount) {
	this.refundAmount = refundAmount;
}
public void setRefundID(String refundID) {
	this.refundID = refundID;
}
public void setShopOrderID(String shopOrderID) {
	this.shopOrderID = shopOrderID;
}
public void setStatus(String status) {
	this.status = status;
}
public void setStatusName(String statusName) {
	this.statusName = statusName;
}
/**
 * Keeps the caller's list itself, not a copy, so later edits to that list show through
 * getOrderProductsInfo(). A null list is stored as null. For Java serialization of a RefundList to
 * succeed, the list object and each element must be Serializable, and OrderProductsInfoEntity is.
 */
public void setOrderProductsInfo(List<OrderProductsInfoEntity> orderProductsInfo) {
	this.orderProductsInfo = orderProductsInfo;
}
public String getAddTime() {
	return addTime;
}
public String getDealNote() {
	return dealNote;
}
public String getDealTime() {
	return dealTime;
}
public String getNote() {
	return note;
}
public String getRefundAmount() {
	return refundAmount;
}
public String getRefundID() {
	return refundID;
}
public String getShopOrderID() {
	return shopOrderID;
}
public String getStatus() {
	return status;
}
public String getStatusName() {
	return statusName;
}
 
	
	    /**
	     * Declared after the setter that assigns it. Java field scope covers the whole class, so
	     * that earlier setter compiles and works.
	     */
	    private List<OrderProductsInfoEntity> orderProductsInfo;



		/**
		 * Returns the to-account amount as given. No arithmetic ties it to refundAmount or
		 * refundToBankAmount.
		 */
		public String getRefundToAccountAmount() {
			return refundToAccountAmount;
		}
		public void setRefundToAccountAmount(String refundToAccountAmount) {
			this.refundToAccountAmount = refundToAccountAmount;
		}
		public String getRefundToBankAmount() {
			return refundToBankAmount;
		}
		public void setRefundToBankAmount(String refundToBankAmount) {
			this.refundToBankAmount = refundToBankAmount;
		}


		/**
		 * These two amounts are set only through their setters and stay null otherwise, because no
		 * constructor fills them.
		 */
		private String refundToAccountAmount;
	    private String refundToBankAmount;
	   
		/**
		 * Returns the stored list reference, so a caller that adds or removes items changes this
		 * refund's list. It is null until setOrderProductsInfo is called.
		 */
		public List<OrderProductsInfoEntity> getOrderProductsInfo() {
			return orderProductsInfo;
		}

		   /**
		    * One ordered product inside the refund. It holds IDs for the product, SKU, colour,
		    * size, order line, shop order, site and user, plus name, images, link and codes,
		    * quantity, price, return number, refund amount and points, and comment, order-time and
		    * status values. Being static, it holds no link to an outer RefundList. It implements
		    * Serializable itself because the outer class being Serializable does not cover the
		    * elements of its list.
		    */
		   public static class OrderProductsInfoEntity implements Serializable {
			   private String barCode;
			   private String code;
			   private String colorID;
			   private String commentFlag;
			   private String detailURL;
			   private String imageIcon;
			   private String mainImage;
			   private String name;
			   private String note;
			   /**
			    * number and returnNumber are separate text values. Nothing here keeps returnNumber
			    * at or below number.
			    */
			   private String number;
			   private String orderProductID;
			   private String orderTime;
			   private String price;
			   private String productID;
			   private String propName;
			   private String props;
			   /**
			    * This per-product refundAmount is independent of the outer RefundList
			    * refundAmount, and no total is computed across products here.
			    */
			   private String refundAmount;
			   private String refundPoint;
			   private String returnNumber;
			   private String shopOrderID;
			   /**
			    * shopOrderStatus and status are separate strings, and the class does not relate
			    * one to the other.
			    */
			   private String shopOrderStatus;
			   private String siteID;
			   private String sizeID;
			   private String skuID;
			   private String status;
			   private String userID;

			   public void setBarCode(String barCode) {
			    this.barCode = barCode;
			   }
			   public void setCode(String code) {
			    this.code = code;
			   }
			   public void setColorID(String colorID) {
			    this.colorID = colorID;
			   }
			   public void setCommentFlag(String commentFlag) {
			    this.commentFlag = commentFlag;
			   }
			   public void setDetailURL(String detailURL) {
			    this.detailURL = detailURL;
			   }
			   public void setImageIcon(String imageIcon) {
			    this.imageIcon = imageIcon;
			   }
			   public void setMainImage(String mainImage) {
			    this.mainImage = mainImage;
			   }
			   public void setName(String name) {
			    this.name = name;
			   }
			   public void setNote(String note) {
			    this.note = note;
			   }
			   public void setNumber(String number) {
			    this.number = number;
			   }
			   public void setOrderProductID(String orderProductID) {
			    this.orderProductID = orderProductID;
			   }
			   public void setOrderTime(String orderTime) {
			    this.orderTime = orderTime;
			   }
			   public void setPrice(String price) {
			    this.price = price;
			   }
			   public void setProductID(String productID) {
			    this.productID = productID;
			   }
			   public void setPropName(String propName) {
			    this.propName = propName;
			   }
			   public void setProps(String props) {
			    this.props = props;
			   }
			   public void setRefundAmount(String refundAmount) {
			    this.refundAmount = refundAmount;
			   }
			   public void setRefundPoint(String refundPoint) {
			    this.refundPoint = refundPoint;
			   }
			   public void setReturnNumber(String returnNumber) {
			    this.returnNumber = returnNumber;
			   }
			   public void setShopOrderID(String shopOrderID) {
			    this.shopOrderID = shopOrderID;
			   }
			   public void setShopOrderStatus(String shopOrderStatus) {
			    this.shopOrderStatus = shopOrderStatus;
			   }
			   public void setSiteID(String siteID) {
			    this.siteID = siteID;
			   }
			   public void setSizeID(String sizeID) {
			    this.sizeID = sizeID;
			   }
			   public void setSkuID(String skuID) {
			    this.skuID = skuID;
			   }
			   public void setStatus(String status) {
			    this.status = status;
			   }
			   public void setUserID(String userID) {
			    this.userID = userID;
			   }
			   public String getBarCode() {
			    return barCode;
			   }
			   public String getCode() {
			    return code;
			   }
			   public String getColorID() {
			    return colorID;
			   }
			   public String getCommentFlag() {
			    return commentFlag;
			   }
			   public String getDetailURL() {
			    return detailURL;
			   }
			   public String getImageIcon() {
			    return imageIcon;
			   }
			   public String getMainImage() {
			    return mainImage;
			   }
			   public String getName() {
			    return name;
			   }
			   public String getNote() {
			    return note;
			   }
			   public String getNumber() {
			    return number;
			   }
			   public String getOrderProductID() {
			    return orderProductID;
			   }
			   public String getOrderTime() {
			    return orderTime;
			   }
			   public String getPrice() {
			    return price;
			   }
			   public String getProductID() {
			    return productID;
			   }
			   public String getPropName() {
			    return propName;
			   }
			   public String getProps() {
			    return props;
			   }
			   public String getRefundAmount() {
			    return refundAmount;
			   }
			   public String getRefundPoint() {
			    return refundPoint;
			   }
			   public String getReturnNumber() {
			    return returnNumber;
			   }
			   public String getShopOrderID() {
			    return shopOrderID;
			   }
			   public String getShopOrderStatus() {
			    return shopOrderStatus;
			   }
			   public String getSiteID() {
			    return siteID;
			   }
			   public String getSizeID() {
			    return sizeID;
			   }
			   public String getSkuID() {
			    return skuID;
			   }
			   public String getStatus() {
			    return status;
			   }
			   public String getUserID() {
			    return userID;
			   }
			  }
		   
	    
}
