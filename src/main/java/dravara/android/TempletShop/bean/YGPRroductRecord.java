/*
 * Serializable record with twenty-nine String fields covering the user, the product, the activity,
 * the order, payment details and the win flag. Each field has a plain setter and getter that store
 * and return the value unchanged. There is no constructor taking values, so an unfilled field
 * reads as null. Nothing in the class links one field to another.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

//已经参加的夺宝记录
public class YGPRroductRecord implements Serializable{
	/**
	 * 参与消费金额
	 */
	private String accountAmount;
	/**
	 * 确认标志
	 */
	private String confirmAddFlag;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 客户端IP
	 */
	private String ip;
	/**
	 * 产品主图
	 */
	private String mainImage;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 昵称（名字）
	 */
	private String name;
	/**
	 * 需要支付价格
	 */
	private String neddPayAmount;
	/**
	 * 用户名字
	 */
	private String nick;
	/**
	 * 编号
	 */
	private String number;
	/**
	 * 下单时间
	 */
	private String orderTime;
	/**
	 * 支付时间
	 */
	private String payTime;
	/**
	 * 支付时间毫秒
	 */
	private String payTimeMill;
	/**
	 * 支付类型ID
	 */
	private String payTypeID;
	/**
	 * 夺宝产品id
	 */
	private String productID;
	/**
	 * 夺宝产品名称
	 */
	private String productName;
	/**
	 * 站点ID
	 */
	private String siteID;
	/**
	 * 支付平台ID
	 */
	private String sitePayTypeID;
	/**
	 * 夺宝记录状态
	 */
	private String status;
	/**
	 * 商户ID
	 */
	private String supplierID;
	/**
	 * 次数
	 */
	private String times;
	/**
	 * 总金额
	 */
	private String totalAmount;
	/**
	 * 第三方支付平台流水号
	 */
	private String transactionNum;
	/**
	 * 用户ID
	 */
	private String userID;
	/**
	 * 是否中奖
	 */
	private String winFlag;
	/**
	 * 夺宝ID
	 */
	private String ygActivityID;
	/**
	 * 夺宝活动状态
	 */
	private String ygActivityStatus;
	/**
	 * 夺宝订单id
	 */
	private String ygOrderID;
	/**
	 * 夺宝产品ID
	 */
	private String ygProductID;
	
	/**
	 * Amounts arrive as text and nothing here derives one from another, so accountAmount,
	 * neddPayAmount and totalAmount each keep whatever their setter was given.
	 */
	public void setAccountAmount(String accountAmount){
		this.accountAmount = accountAmount;
	}
	public void setConfirmAddFlag(String confirmAddFlag){
		this.confirmAddFlag = confirmAddFlag;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public void setIp(String ip){
		this.ip = ip;
	}
	public void setMainImage(String mainImage){
		this.mainImage = mainImage;
	}
	public void setMobile(String mobile){
		this.mobile = mobile;
	}
	public void setName(String name){
		this.name = name;
	}
	/**
	 * The property name is kept as spelled, so JavaBeans-style binding by name sees neddPayAmount.
	 */
	public void setNeddPayAmount(String neddPayAmount){
		this.neddPayAmount = neddPayAmount;
	}
	public void setNick(String nick){
		this.nick = nick;
	}
	public void setNumber(String number){
		this.number = number;
	}
	public void setOrderTime(String orderTime){
		this.orderTime = orderTime;
	}
	/**
	 * payTime and payTimeMill are separate fields; setting one leaves the other unchanged, so
	 * callers that need both must set both.
	 */
	public void setPayTime(String payTime){
		this.payTime = payTime;
	}
	/**
	 * If the text holds a millisecond count above 2,147,483,647, Integer.parseInt throws
	 * NumberFormatException, so Long.parseLong is the parser that fits.
	 */
	public void setPayTimeMill(String payTimeMill){
		this.payTimeMill = payTimeMill;
	}
	public void setPayTypeID(String payTypeID){
		this.payTypeID = payTypeID;
	}
	/**
	 * productID and ygProductID have independent setters; setting one does not fill the other.
	 */
	public void setProductID(String productID){
		this.productID = productID;
	}
	public void setProductName(String productName){
		this.productName = productName;
	}
	public void setSiteID(String siteID){
		this.siteID = siteID;
	}
	public void setSitePayTypeID(String sitePayTypeID){
		this.sitePayTypeID = sitePayTypeID;
	}
	/**
	 * status and ygActivityStatus are distinct strings with no fixed value set in this class, and
	 * winFlag likewise takes any text.
	 */
	public void setStatus(String status){
		this.status = status;
	}
	public void setSupplierID(String supplierID){
		this.supplierID = supplierID;
	}
	/**
	 * times is text, so it needs parsing before counting: "2" + "3" concatenates to "23".
	 */
	public void setTimes(String times){
		this.times = times;
	}
	public void setTotalAmount(String totalAmount){
		this.totalAmount = totalAmount;
	}
	public void setTransactionNum(String transactionNum){
		this.transactionNum = transactionNum;
	}
	public void setUserID(String userID){
		this.userID = userID;
	}
	public void setWinFlag(String winFlag){
		this.winFlag = winFlag;
	}
	public void setYgActivityID(String ygActivityID){
		this.ygActivityID = ygActivityID;
	}
	public void setYgActivityStatus(String ygActivityStatus){
		this.ygActivityStatus = ygActivityStatus;
	}
	public void setYgOrderID(String ygOrderID){
		this.ygOrderID = ygOrderID;
	}
	public void setYgProductID(String ygProductID){
		this.ygProductID = ygProductID;
	}
	/**
	 * Getters return each field as last set, or null if it was never set, with no defaults
	 * substituted.
	 */
	public String getAccountAmount() {
		return accountAmount;
	}
	public String getConfirmAddFlag() {
		return confirmAddFlag;
	}
	public String getEmail() {
		return email;
	}
	public String getIp() {
		return ip;
	}
	public String getMainImage() {
		return mainImage;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getNeddPayAmount() {
		return neddPayAmount;
	}
	public String getNick() {
		return nick;
	}
	public String getNumber() {
		return number;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getPayTimeMill() {
		return payTimeMill;
	}
	public String getPayTypeID() {
		return payTypeID;
	}
	public String getProductID() {
		return productID;
	}
	public String getProductName() {
		return productName;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getSitePayTypeID() {
		return sitePayTypeID;
	}
	public String getStatus() {
		return status;
	}
	public String getSupplierID() {
		return supplierID;
	}
	public String getTimes() {
		return times;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public String getTransactionNum() {
		return transactionNum;
	}
	public String getUserID() {
		return userID;
	}
	/**
	 * Returns the flag text unchanged. Comparisons should use equals, since == on Strings compares
	 * references.
	 */
	public String getWinFlag() {
		return winFlag;
	}
	public String getYgActivityID() {
		return ygActivityID;
	}
	public String getYgActivityStatus() {
		return ygActivityStatus;
	}
	public String getYgOrderID() {
		return ygOrderID;
	}
	/**
	 * Returns the value set through setYgProductID, independent of getProductID.
	 */
	public String getYgProductID() {
		return ygProductID;
	}
	
	
}
