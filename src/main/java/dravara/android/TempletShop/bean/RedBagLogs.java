/*
 * Records one claim of a red packet: when it happened, the amount, the claimer's nickname and
 * image, the log ID, and the packet's ID, name and totals. Each value is a String with a getter
 * and setter, filled only by the setters.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**领取红包日志
 */
public class RedBagLogs implements Serializable{
 private String addTime;
 /**
  * amount and totalAmount are separate strings, and no sum or check links them here.
  */
 private String amount;
 private String mainImage;
 private String nick;
 private String redBagID;
 /**
  * Both redBagLogID and redBagID are kept, so a log can be matched to a RedBag by comparing the
  * two getRedBagID() strings with equals.
  */
 private String redBagLogID;
 private String redBagName;
 private String remainCount;
 private String totalAmount;
 private String totalCount;
public void setAddTime(String addTime) {
	this.addTime = addTime;
}
public void setAmount(String amount) {
	this.amount = amount;
}
public void setMainImage(String mainImage) {
	this.mainImage = mainImage;
}
public void setNick(String nick) {
	this.nick = nick;
}
public void setRedBagID(String redBagID) {
	this.redBagID = redBagID;
}
public void setRedBagLogID(String redBagLogID) {
	this.redBagLogID = redBagLogID;
}
public void setRedBagName(String redBagName) {
	this.redBagName = redBagName;
}
public void setRemainCount(String remainCount) {
	this.remainCount = remainCount;
}
public void setTotalAmount(String totalAmount) {
	this.totalAmount = totalAmount;
}
public void setTotalCount(String totalCount) {
	this.totalCount = totalCount;
}
public String getAddTime() {
	return addTime;
}
public String getAmount() {
	return amount;
}
public String getMainImage() {
	return mainImage;
}
public String getNick() {
	return nick;
}
public String getRedBagID() {
	return redBagID;
}
public String getRedBagLogID() {
	return redBagLogID;
}
public String getRedBagName() {
	return redBagName;
}
public String getRemainCount() {
	return remainCount;
}
public String getTotalAmount() {
	return totalAmount;
}
public String getTotalCount() {
	return totalCount;
}

 
}
