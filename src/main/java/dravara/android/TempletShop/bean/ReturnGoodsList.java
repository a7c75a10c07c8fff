/*
 * Holds the summary of one return as plain String fields plus a list of product entries. It has
 * the same kind of fields as ReturnGoodsInfo but lacks the delivery code, refusal time and
 * return-shipment data. All state sits in plain fields set and read through accessors, with no
 * checks, copying or derived values, so unset fields read back null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the whole object can pass through Java serialization; for that to succeed, the
 * orderProductsInfo list must be a serializable List.
 */
public class ReturnGoodsList implements Serializable {
	private String addTime;
	private String auditNote;
	private String auditResult;
	private String confirmNote;
	private String confirmResult;
	private String deliveryCompanyCode;
	private String deliveryCompanyName;
	private String note;
	/**
	 * Amounts are strings. refundAmount is not computed from refundToAccountAmount and
	 * refundToBankAmount, and adding them needs parsing, since "5" + "3" as strings gives "53".
	 */
	private String refundAmount;
	private String refundToAccountAmount;
	private String refundToBankAmount;
	private String refuseNote;
	private String returnGoodsID;
	private String shopOrderID;
	private String status;
	/**
	 * statusName is stored separately from status and is not looked up from it, so the two can
	 * disagree if only one is set.
	 */
	private String statusName;
	private List<OrderProductsInfoEntity> orderProductsInfo;

	public String getRefuseNote() {
		return refuseNote;
	}

	public void setRefuseNote(String refuseNote) {
		this.refuseNote = refuseNote;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	public void setAuditResult(String auditResult) {
		this.auditResult = auditResult;
	}

	public void setConfirmNote(String confirmNote) {
		this.confirmNote = confirmNote;
	}

	public void setConfirmResult(String confirmResult) {
		this.confirmResult = confirmResult;
	}

	public void setDeliveryCompanyCode(String deliveryCompanyCode) {
		this.deliveryCompanyCode = deliveryCompanyCode;
	}

	public void setDeliveryCompanyName(String deliveryCompanyName) {
		this.deliveryCompanyName = deliveryCompanyName;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public void setReturnGoodsID(String returnGoodsID) {
		this.returnGoodsID = returnGoodsID;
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
	 * Keeps the caller's list reference rather than a copy, so changes made to that list
	 * afterwards are visible through getOrderProductsInfo.
	 */
	public void setOrderProductsInfo(List<OrderProductsInfoEntity> orderProductsInfo) {
		this.orderProductsInfo = orderProductsInfo;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getAuditNote() {
		return auditNote;
	}

	public String getAuditResult() {
		return auditResult;
	}

	public String getConfirmNote() {
		return confirmNote;
	}

	public String getConfirmResult() {
		return confirmResult;
	}

	public String getDeliveryCompanyCode() {
		return deliveryCompanyCode;
	}

	public String getDeliveryCompanyName() {
		return deliveryCompanyName;
	}

	public String getNote() {
		return note;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public String getReturnGoodsID() {
		return returnGoodsID;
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

	public List<OrderProductsInfoEntity> getOrderProductsInfo() {
		return orderProductsInfo;
	}

	/**
	 * A separate nested type: although its fields match ReturnGoodsInfo.OrderProductsInfoEntity,
	 * the two are unrelated classes, so moving data between them means copying field by field.
	 */
	public static class OrderProductsInfoEntity implements Serializable {
		private String detailInfoURL;
		private String imageIcon;
		private String imageURL;
		private String name;
		private String price;
		private String productID;
		private String propName;
		private String returnNumber;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * This per-product returnNumber is held as text, so parse it before using it as a count,
		 * and expect null if it was never set.
		 */
		public String getReturnNumber() {
			return returnNumber;
		}

		public void setReturnNumber(String returnNumber) {
			this.returnNumber = returnNumber;
		}

		public void setDetailInfoURL(String detailInfoURL) {
			this.detailInfoURL = detailInfoURL;
		}

		public void setImageIcon(String imageIcon) {
			this.imageIcon = imageIcon;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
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

		public String getDetailInfoURL() {
			return detailInfoURL;
		}

		public String getImageIcon() {
			return imageIcon;
		}

		public String getImageURL() {
			return imageURL;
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
	}
}
