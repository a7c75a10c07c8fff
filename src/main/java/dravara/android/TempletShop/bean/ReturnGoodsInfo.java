/*
 * Holds one return request as plain mutable state. Every scalar is a String, and two lists carry
 * nested Serializable entries: one per returned product and one per delivery-tracking step.
 * Nothing is computed, parsed or checked. Each setter stores the given reference and each getter
 * hands that same reference back, so a caller can fill the object field by field in any order and
 * read it back unchanged. Fields that are never set stay null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the object go through Java serialization together with its lists.
 * That works only while every List assigned here is itself serializable, which is also why the
 * nested entity classes implement the interface.
 */
public class ReturnGoodsInfo implements Serializable {
	/**
	 * Times such as addTime and refuseTime are kept as the text received, with no format imposed,
	 * so ordering two of them means parsing them in the caller.
	 */
	private String addTime;
	private String auditNote;
	private String auditResult;
	private String confirmNote;
	private String confirmResult;
	private String deliveryCode;
	private String deliveryCompanyCode;
	private String deliveryCompanyName;
	private String note;
	/**
	 * The three amount fields are independent strings, and nothing here checks that the two refund
	 * parts add up to refundAmount. Any arithmetic needs parsing first: concatenating "10.50" and
	 * "2.00" as strings gives "10.502.00", not 12.50.
	 */
	private String refundAmount;
	private String refundToAccountAmount;
	private String refundToBankAmount;
	private String refuseNote;
	private String refuseTime;
	private String returnGoodsDeliveryCompanyCode;
	private String returnGoodsDeliveryCompanyName;
	private String returnGoodsID;
	/**
	 * This order-level returnNumber is separate from the returnNumber that each
	 * OrderProductsInfoEntity carries, and neither is derived from the other.
	 */
	private String returnNumber;
	private String shopOrderID;
	/**
	 * status and statusName are set independently, so nothing keeps the display name in step with
	 * the status value.
	 */
	private String status;
	private String statusName;
	/**
	 * Null until setOrderProductsInfo is called, so code that iterates it must handle that case;
	 * an empty list is kept as empty.
	 */
	private List<OrderProductsInfoEntity> orderProductsInfo;
	private List<ReturnGoodsDeliveryInfoEntity> returnGoodsDeliveryInfo;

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

	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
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

	public void setRefundToAccountAmount(String refundToAccountAmount) {
		this.refundToAccountAmount = refundToAccountAmount;
	}

	public void setRefundToBankAmount(String refundToBankAmount) {
		this.refundToBankAmount = refundToBankAmount;
	}

	public void setRefuseNote(String refuseNote) {
		this.refuseNote = refuseNote;
	}

	public void setRefuseTime(String refuseTime) {
		this.refuseTime = refuseTime;
	}

	public void setReturnGoodsDeliveryCompanyCode(String returnGoodsDeliveryCompanyCode) {
		this.returnGoodsDeliveryCompanyCode = returnGoodsDeliveryCompanyCode;
	}

	public void setReturnGoodsDeliveryCompanyName(String returnGoodsDeliveryCompanyName) {
		this.returnGoodsDeliveryCompanyName = returnGoodsDeliveryCompanyName;
	}

	public void setReturnGoodsID(String returnGoodsID) {
		this.returnGoodsID = returnGoodsID;
	}

	public void setReturnNumber(String returnNumber) {
		this.returnNumber = returnNumber;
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
	 * Stores the caller's list itself, not a copy, so later changes to that list show up in this
	 * object, whether made by the caller or through getOrderProductsInfo.
	 */
	public void setOrderProductsInfo(List<OrderProductsInfoEntity> orderProductsInfo) {
		this.orderProductsInfo = orderProductsInfo;
	}

	public void setReturnGoodsDeliveryInfo(List<ReturnGoodsDeliveryInfoEntity> returnGoodsDeliveryInfo) {
		this.returnGoodsDeliveryInfo = returnGoodsDeliveryInfo;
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

	public String getDeliveryCode() {
		return deliveryCode;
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

	public String getRefundToAccountAmount() {
		return refundToAccountAmount;
	}

	public String getRefundToBankAmount() {
		return refundToBankAmount;
	}

	public String getRefuseNote() {
		return refuseNote;
	}

	public String getRefuseTime() {
		return refuseTime;
	}

	public String getReturnGoodsDeliveryCompanyCode() {
		return returnGoodsDeliveryCompanyCode;
	}

	public String getReturnGoodsDeliveryCompanyName() {
		return returnGoodsDeliveryCompanyName;
	}

	public String getReturnGoodsID() {
		return returnGoodsID;
	}

	public String getReturnNumber() {
		return returnNumber;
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

	public List<OrderProductsInfoEntity> getOrderProductsInfo() {
		return orderProductsInfo;
	}

	public List<ReturnGoodsDeliveryInfoEntity> getReturnGoodsDeliveryInfo() {
		return returnGoodsDeliveryInfo;
	}

	/**
	 * Describes one product line of a return. It is static, so it can be created and deserialized
	 * without an enclosing ReturnGoodsInfo. It is a different type from
	 * ReturnGoodsList.OrderProductsInfoEntity even though the fields match, so a list of one
	 * cannot be assigned to the other.
	 */
	public static class OrderProductsInfoEntity implements Serializable {
		private String detailInfoURL;
		private String imageIcon;
		private String imageURL;
		private String name;
		/**
		 * price is text like every other value here, so compare or total it only after parsing.
		 */
		private String price;
		private String productID;
		private String propName;
		private String returnNumber;

		public void setDetailInfoURL(String detailInfoURL) {
			this.detailInfoURL = detailInfoURL;
		}

		public void setImageIcon(String imageIcon) {
			this.imageIcon = imageIcon;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}

		public void setName(String name) {
			this.name = name;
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

		public void setReturnNumber(String returnNumber) {
			this.returnNumber = returnNumber;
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

		public String getName() {
			return name;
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

		public String getReturnNumber() {
			return returnNumber;
		}
	}

	/**
	 * Holds one tracking entry. Its fields keep the capitalised names AcceptStation and
	 * AcceptTime, and its setters and getters map to them one to one.
	 */
	public static class ReturnGoodsDeliveryInfoEntity implements Serializable {
		private String AcceptStation;
		private String AcceptTime;

		public void setAcceptStation(String AcceptStation) {
			this.AcceptStation = AcceptStation;
		}

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }
    }
}
