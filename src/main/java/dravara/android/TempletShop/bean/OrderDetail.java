/*
 * Holds one order's details as a mutable, serializable value object: scalar fields kept as
 * Strings, plus nested AddressInfoEntity and YhzzInfoEntity objects and lists of
 * DeliveryInfoEntity, ReturnGoodsDeliveryInfoEntity and ProductsEntity. Every accessor is a plain
 * getter or setter with no validation, conversion or default, so each field stays null until its
 * setter runs, and callers must check for null and parse numbers themselves. Each nested class
 * also implements Serializable, so a whole OrderDetail, lists included, can go through Java
 * serialization. Lists and entity objects are shared by reference, and no call order is required.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping any field here changes that value, and bytes written under the old
 * layout then fail to read back with InvalidClassException. The same rule holds for each nested
 * class, since each one is serialized with its own computed identifier.
 */
public class OrderDetail implements Serializable {

    /**
     * Code-like fields such as status, payTypeID and payWayID are raw strings, and nothing here
     * limits them to a set of values. A comparison written as CONSTANT.equals(getStatus()) stays
     * null-safe, while getStatus().equals(...) throws NullPointerException on an order whose
     * status was never set.
     */
    private String status;
    private String payTypeID;
    private String payWayID;
    /**
     * Money-like fields such as accountMoney and cardAmount are Strings, so a caller must parse
     * them. Both Double.parseDouble and new BigDecimal throw on null or on an empty string, so
     * guard before converting. BigDecimal keeps a value like "12.50" exact, while double may round
     * it.
     */
    private String accountMoney;
    private String cardAmount;

    /**
     * The three invoice fields are independent, and nothing ties invoiceTitle or invoiceContent to
     * invoiceTypeID being set.
     */
    private String invoiceContent;
    private String invoiceTypeID;
    private String invoiceTitle;


    /**
     * Stays null until setAddressInfo runs, so getAddressInfo().getAddress() throws
     * NullPointerException on an order without one. The shouHuoRen field below is a separate copy
     * from AddressInfoEntity's shouHuoRen, and setting one never updates the other.
     */
    private AddressInfoEntity addressInfo;
    /**
     * ztFlag, ztCode, ztShopAddress and ztDate are stored independently; no check makes the code
     * or address depend on the flag's value.
     */
    private String ztFlag;
    private String ztCode;
    private String ztShopAddress;


    private String ztDate;

    public String getZtDate() {
        return ztDate;
    }

    public void setZtDate(String ztDate) {
        this.ztDate = ztDate;
    }

    /**
     * point and pointAmount are two separate strings; neither is derived from the other here, so
     * whatever fills this object must keep them consistent.
     */
    private String point;
    private String pointAmount;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * virtualFlag is a plain string with no interpretation in this class; any meaning of its
     * values lives in the callers.
     */
    private String virtualFlag;
    private String orderTime;
    /**
     * totalPrice, taxAmount, deliveryMoney and needPayMoney have no enforced relation.
     * needPayMoney is not computed from the others here, so a caller that changes totalPrice must
     * also update needPayMoney itself.
     */
    private String totalPrice;
    private String taxAmount;
    private String deliveryMoney;
    private String deliveryTimeName;
    private String userPointAmount;
    /**
     * itemCount is not checked against products. An itemCount of "3" with only two ProductsEntity
     * entries goes unnoticed, so code that needs the real count should use getProducts().size()
     * after a null check.
     */
    private String itemCount;
    private String imageURL;
    private String deliveryCode;
    private String deliveryCompanyCode;
    private String deliveryCompanyName;
    private String refundStatus;
    private String returnGoodsStatus;
    private String needPayMoney;
    private String shopOrderID;
    private String shopOrderTypeID;
    private String shouHuoRen;
    private String siteID;
    private String transactionID;

    /**
     * This timestamp is stored apart from deliveryInfo, and replacing the list through
     * setDeliveryInfo leaves it unchanged.
     */
    private String deliveryInfoUpdTime;

    /**
     * Entries keep whatever order the setter received; nothing here sorts them by AcceptTime.
     */
    private List<DeliveryInfoEntity> deliveryInfo;
    private YhzzInfoEntity yhzzInfo;

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public void setAddressInfo(AddressInfoEntity addressInfo) {
        this.addressInfo = addressInfo;
    }


    /**
     * Returns the stored instance itself, so changes made through it alter this order.
     */
    public YhzzInfoEntity getYhzzInfo() {
        return yhzzInfo;
    }

    public void setYhzzInfo(YhzzInfoEntity yhzzInfo) {
        this.yhzzInfo = yhzzInfo;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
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


    public void setDeliveryInfoUpdTime(String deliveryInfoUpdTime) {
        this.deliveryInfoUpdTime = deliveryInfoUpdTime;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }

    public void setDeliveryTimeName(String deliveryTimeName) {
        this.deliveryTimeName = deliveryTimeName;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceTypeID(String invoiceTypeID) {
        this.invoiceTypeID = invoiceTypeID;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setNeedPayMoney(String needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayTypeID(String payTypeID) {
        this.payTypeID = payTypeID;
    }

    public void setPayWayID(String payWayID) {
        this.payWayID = payWayID;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setReturnGoodsStatus(String returnGoodsStatus) {
        this.returnGoodsStatus = returnGoodsStatus;
    }

    public void setShopOrderID(String shopOrderID) {
        this.shopOrderID = shopOrderID;
    }

    public void setShopOrderTypeID(String shopOrderTypeID) {
        this.shopOrderTypeID = shopOrderTypeID;
    }

    public void setShouHuoRen(String shouHuoRen) {
        this.shouHuoRen = shouHuoRen;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserPointAmount(String userPointAmount) {
        this.userPointAmount = userPointAmount;
    }

    public void setVirtualFlag(String virtualFlag) {
        this.virtualFlag = virtualFlag;
    }

    public void setZtCode(String ztCode) {
        this.ztCode = ztCode;
    }

    public void setZtFlag(String ztFlag) {
        this.ztFlag = ztFlag;
    }

    public void setZtShopAddress(String ztShopAddress) {
        this.ztShopAddress = ztShopAddress;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to the caller's list
     * show up here, and passing null clears the field. For serialization the list's runtime class
     * must itself be serializable, such as ArrayList; a list type that is not makes writing the
     * order throw NotSerializableException.
     */
    public void setDeliveryInfo(List<DeliveryInfoEntity> deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    /**
     * Assigns the products field declared at the end of the class; Java allows a method to use a
     * field declared further down.
     */
    public void setProducts(List<ProductsEntity> products) {
        this.products = products;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public AddressInfoEntity getAddressInfo() {
        return addressInfo;
    }

    public String getCardAmount() {
        return cardAmount;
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


    public String getDeliveryInfoUpdTime() {
        return deliveryInfoUpdTime;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public String getDeliveryTimeName() {
        return deliveryTimeName;
    }

    public String getImageURL() {
        return imageURL;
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

    public String getItemCount() {
        return itemCount;
    }

    public String getNeedPayMoney() {
        return needPayMoney;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayTypeID() {
        return payTypeID;
    }

    public String getPayWayID() {
        return payWayID;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getReturnGoodsStatus() {
        return returnGoodsStatus;
    }

    public String getShopOrderID() {
        return shopOrderID;
    }

    public String getShopOrderTypeID() {
        return shopOrderTypeID;
    }

    public String getShouHuoRen() {
        return shouHuoRen;
    }

    public String getSiteID() {
        return siteID;
    }

    public String getStatus() {
        return status;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUserPointAmount() {
        return userPointAmount;
    }

    public String getVirtualFlag() {
        return virtualFlag;
    }

    public String getZtCode() {
        return ztCode;
    }

    public String getZtFlag() {
        return ztFlag;
    }

    public String getZtShopAddress() {
        return ztShopAddress;
    }

    /**
     * Returns null rather than an empty list when the field was never set, so loop over the result
     * only after a null check.
     */
    public List<DeliveryInfoEntity> getDeliveryInfo() {
        return deliveryInfo;
    }

    /**
     * Returns the same list object held in the field, so adding or removing entries through the
     * result changes this order. It returns null until setProducts runs.
     */
    public List<ProductsEntity> getProducts() {
        return products;
    }

    /**
     * Declared static, so an instance needs no enclosing OrderDetail and holds no hidden reference
     * to one. Serializing an address therefore does not pull a whole order along with it. Its
     * three strings are independent and unchecked.
     */
    public static class AddressInfoEntity implements Serializable {

        private String address;
        private String mobile;
        private String shouHuoRen;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setShouHuoRen(String shouHuoRen) {
            this.shouHuoRen = shouHuoRen;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShouHuoRen() {
            return shouHuoRen;
        }
    }

    /**
     * Field names start with capitals and match the setter parameters exactly. Each setter needs
     * the this. prefix, because without it the assignment would write the parameter to itself and
     * leave the field null. ReturnGoodsDeliveryInfoEntity has the same shape but is a distinct
     * type, so lists of one cannot be assigned to fields of the other.
     */
    public static class DeliveryInfoEntity implements Serializable {

        private String AcceptStation;
        private String AcceptTime;
        private String Remark;

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getRemark() {
            return Remark;
        }
    }

    /**
     * Holds one line of the order with every value as a string. No line total is computed here: a
     * price of "9.90" and a number of "2" only give 19.80 after the caller parses and multiplies
     * both. There is no equals or hashCode, so two entries with the same productID still compare
     * as different objects.
     */
    public static class ProductsEntity implements Serializable {

        private String productID;
        private String name;
        private String price;
        private String number;
        private String orderProductID;
        private String detailURL;
        private String imageIcon;
        private String userPoint;
        /**
         * refundAmount, refundPoint and returnNumber are not checked against price, userPoint or
         * number. A returnNumber larger than number would be stored as given.
         */
        private String refundAmount;
        private String refundPoint;
        private String status;
        private String returnNumber;
        /**
         * present has its accessors grouped at the top of the class, apart from the others; it is
         * stored as a plain string like every other field.
         */
        private String present;

        public String getPresent() {
            return present;
        }

        public void setPresent(String present) {
            this.present = present;
        }

        public void setDetailURL(String detailURL){
            this.detailURL = detailURL;
        }

        public void setImageIcon(String imageIcon){
            this.imageIcon = imageIcon;
        }


        public void setName(String name){
            this.name = name;
        }


        public void setNumber(String number){
            this.number = number;
        }

        public void setOrderProductID(String orderProductID){
            this.orderProductID = orderProductID;
        }

        public void setPrice(String price){
            this.price = price;
        }

        public void setProductID(String productID){
            this.productID = productID;
        }

        public void setRefundAmount(String refundAmount){
            this.refundAmount = refundAmount;
        }

        public void setRefundPoint(String refundPoint){
            this.refundPoint = refundPoint;
        }

        public void setReturnNumber(String returnNumber){
            this.returnNumber = returnNumber;
        }

        public void setStatus(String status){
            this.status = status;
        }

        public void setUserPoint(String userPoint){
            this.userPoint = userPoint;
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

        public String getNumber() {
            return number;
        }

    public String getOrderProductID(){
            return orderProductID;
        }

        public String getPrice() {
            return price;
        }

        public String getProductID() {
            return productID;
        }

        public String getRefundAmount(){
            return refundAmount;
        }

        public String getRefundPoint(){
            return refundPoint;
        }

        public String getReturnNumber(){
            return returnNumber;
        }

        public String getStatus() {
            return status;
        }

        public String getUserPoint(){
            return userPoint;
        }
    }

    /**
     * Every value is a string stored as given, and no accessor reads another field. payPara1 to
     * payPara5 are generic slots whose meaning is not fixed by this class.
     */
    public static class YhzzInfoEntity implements Serializable {

        private String siteID;
        private String addTime;
        private String name;
        private String supplierID;
        private String info;
        private String payAccountID;
        private String payAccountName;
        private String onlinePayFlag;
        private String validFlag;
        private String image;
        private String sortIndex;
        private String sitePayTypeID;
        private String payTypeID;
        /**
         * Held as one string; if it carries several IDs, nothing here splits or validates them, so
         * callers must agree on the format.
         */
        private String payTypeDisplayTypeIDs;
        private String payPrivateKey;
        private String payPara1;
        private String payPara2;
        private String payPara3;
        private String payPara4;
        private String payPara5;
        /**
         * alipayImage and weixinImage are kept alongside image as plain strings; this class does
         * not choose between them.
         */
        private String alipayImage;
        private String weixinImage;

        public String getAlipayImage() {
            return alipayImage;
        }

        public void setAlipayImage(String alipayImage) {
            this.alipayImage = alipayImage;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnlinePayFlag() {
            return onlinePayFlag;
        }

        public void setOnlinePayFlag(String onlinePayFlag) {
            this.onlinePayFlag = onlinePayFlag;
        }

        public String getPayAccountID() {
            return payAccountID;
        }

        public void setPayAccountID(String payAccountID) {
            this.payAccountID = payAccountID;
        }

        public String getPayAccountName() {
            return payAccountName;
        }

        public void setPayAccountName(String payAccountName) {
            this.payAccountName = payAccountName;
        }

        public String getPayPara1() {
            return payPara1;
        }

        public void setPayPara1(String payPara1) {
            this.payPara1 = payPara1;
        }

        public String getPayPara2() {
            return payPara2;
        }

        public void setPayPara2(String payPara2) {
            this.payPara2 = payPara2;
        }

        public String getPayPara3() {
            return payPara3;
        }

        public void setPayPara3(String payPara3) {
            this.payPara3 = payPara3;
        }

        public String getPayPara4() {
            return payPara4;
        }

        public void setPayPara4(String payPara4) {
            this.payPara4 = payPara4;
        }

        public String getPayPara5() {
            return payPara5;
        }

        public void setPayPara5(String payPara5) {
            this.payPara5 = payPara5;
        }

        public String getPayPrivateKey() {
            return payPrivateKey;
        }

        public void setPayPrivateKey(String payPrivateKey) {
            this.payPrivateKey = payPrivateKey;
        }

        public String getPayTypeDisplayTypeIDs() {
            return payTypeDisplayTypeIDs;
        }

        public void setPayTypeDisplayTypeIDs(String payTypeDisplayTypeIDs) {
            this.payTypeDisplayTypeIDs = payTypeDisplayTypeIDs;
        }

        public String getPayTypeID() {
            return payTypeID;
        }

        public void setPayTypeID(String payTypeID) {
            this.payTypeID = payTypeID;
        }

        public String getSiteID() {
            return siteID;
        }

        public void setSiteID(String siteID) {
            this.siteID = siteID;
        }

        public String getSitePayTypeID() {
            return sitePayTypeID;
        }

        public void setSitePayTypeID(String sitePayTypeID) {
            this.sitePayTypeID = sitePayTypeID;
        }

        public String getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(String sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getSupplierID() {
            return supplierID;
        }

        public void setSupplierID(String supplierID) {
            this.supplierID = supplierID;
        }

        public String getValidFlag() {
            return validFlag;
        }

        public void setValidFlag(String validFlag) {
            this.validFlag = validFlag;
        }

        public String getWeixinImage() {
            return weixinImage;
        }

        public void setWeixinImage(String weixinImage) {
            this.weixinImage = weixinImage;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }

    /**
     * Shares the field layout of DeliveryInfoEntity but is a separate type for the returned-goods
     * list. Its setters also need the this. prefix, because the parameter names match the
     * capitalised fields.
     */
    public static class ReturnGoodsDeliveryInfoEntity implements Serializable {

        private String AcceptStation;

        private String AcceptTime;
        private String Remark;

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getRemark() {
            return Remark;
        }
    }

    /**
     * Declared after the nested classes and null by default; getReturnGoodsDeliveryInfo returns
     * the stored reference, not a copy.
     */
    private List<ReturnGoodsDeliveryInfoEntity> returnGoodsDeliveryInfo;

    public List<ReturnGoodsDeliveryInfoEntity> getReturnGoodsDeliveryInfo() {
        return returnGoodsDeliveryInfo;
    }

    public void setReturnGoodsDeliveryInfo(List<ReturnGoodsDeliveryInfoEntity> returnGoodsDeliveryInfo) {
        this.returnGoodsDeliveryInfo = returnGoodsDeliveryInfo;
    }

    /**
     * Backs getProducts and setProducts; its place after the nested classes does not affect
     * initialisation, and it starts as null.
     */
    private List<ProductsEntity> products;


}
