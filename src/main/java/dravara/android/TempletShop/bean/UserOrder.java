/*
 * Holds one order for display: delivery and invoice details, money amounts, the shipping address,
 * order identity and status, refund and return statuses, and the ordered products as nested
 * ProductsEntity objects. Every value except addressInfo and products is a string, so callers must
 * parse amounts and counts, and they compare statuses as text. Setters store what they are given
 * with no checks. Serializing an order also serializes addressInfo and every entry of products, so
 * those must themselves be Serializable.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class UserOrder implements Serializable {

    /**
     * The delivery fee is kept as text, so a fee like "8.00" must be parsed before it is added to
     * any total.
     */
    private String deliveryMoney;
    private String deliveryCode;
    private String deliveryCompanyCode;
    private String deliveryCompanyName;
    private String invoiceContent;
    /**
     * The invoice type id is text, so callers compare it as a string rather than a number.
     */
    private String invoiceTypeID;
    private String invoiceTitle;
    private String deliveryTimeName;
    /**
     * needPayMoney, accountMoney and cardAmount are independent strings, and nothing here checks
     * that they add up to totalPrice.
     */
    private String needPayMoney;

    private String accountMoney;


    private String cardAmount;

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceTypeID(String invoiceTypeID) {
        this.invoiceTypeID = invoiceTypeID;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceTypeID() {
        return invoiceTypeID;
    }


    public void setDeliveryTimeName(String deliveryTimeName) {
        this.deliveryTimeName = deliveryTimeName;
    }

    public void setNeedPayMoney(String needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    public String getDeliveryTimeName() {
        return deliveryTimeName;
    }

    public String getNeedPayMoney() {
        return needPayMoney;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public String getDeliveryCompanyCode() {
        return deliveryCompanyCode;
    }

    public void setDeliveryCompanyCode(String deliveryCompanyCode) {
        this.deliveryCompanyCode = deliveryCompanyCode;
    }

    public String getDeliveryCompanyName() {
        return deliveryCompanyName;
    }

    public void setDeliveryCompanyName(String deliveryCompanyName) {
        this.deliveryCompanyName = deliveryCompanyName;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }

    /**
     * The address is stored by reference, and a null address stays null, so display code must
     * check it before reading.
     */
    private AddressInfo addressInfo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    private String siteID;
    private String shopOrderID;
    /**
     * This is the order-level status, separate from each product's own status and from
     * refundStatus and returnGoodsStatus; all of them are text.
     */
    private String status;
    private String orderTime;
    private String totalPrice;
    /**
     * The item count is a string, so compared as text "10" sorts before "9".
     */
    private String itemCount;
    private String imageURL;

    /**
     * The list is null until setProducts is called, and it is kept by reference, not copied.
     */
    private List<ProductsEntity> products;

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setShopOrderID(String shopOrderID) {
        this.shopOrderID = shopOrderID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setProducts(List<ProductsEntity> products) {
        this.products = products;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getShopOrderID() {
        return shopOrderID;
    }

    public String getSiteID() {
        return siteID;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }


    public List<ProductsEntity> getProducts() {
        return products;
    }

    /**
     * One ordered product line: id, name, price, quantity, icon and detail URLs, its own status
     * and an order-line id, all strings.
     */
    public static class ProductsEntity implements Serializable {

        private String productID;
        private String name;
        private String price;
        private String number;
        private String imageIcon;
        private String detailURL;
        /**
         * Each line carries its own status, so lines in one order can differ from each other and
         * from the order status.
         */
        private String status;
        private String orderProductID;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrderProductID() {
            return orderProductID;
        }

        public void setOrderProductID(String orderProductID) {
            this.orderProductID = orderProductID;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setDetailURL(String detailURL) {
            this.detailURL = detailURL;
        }

        public void setImageIcon(String imageIcon) {
            this.imageIcon = imageIcon;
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

        public String getDetailURL() {
            return detailURL;
        }

        public String getImageIcon() {
            return imageIcon;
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


    }


    /**
     * Refund and return statuses are text set independently of status, and the class keeps no rule
     * that links them.
     */
    private String refundStatus;
    private String returnGoodsStatus;

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setReturnGoodsStatus(String returnGoodsStatus) {
        this.returnGoodsStatus = returnGoodsStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getReturnGoodsStatus() {
        return returnGoodsStatus;
    }
}
