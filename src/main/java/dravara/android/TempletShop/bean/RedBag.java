/*
 * Holds one red-packet campaign: its name, info, when it was added, its start and end times, the
 * total amount, and the total and remaining counts. Every value is a String with a getter and
 * setter, so comparing times or counts needs parsing by the caller.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**红包
 */
public class RedBag implements Serializable{
 private String addTime;
 private String endTime;
 private String info;
 private String name;
 private String redBagID;
 /**
  * remainCount and totalCount are independent strings. Nothing here keeps remainCount at or below
  * totalCount.
  */
 private String remainCount;
 private String startTime;
 private String totalAmount;
 private String totalCount;
public void setAddTime(String addTime) {
	this.addTime = addTime;
}
public void setEndTime(String endTime) {
	this.endTime = endTime;
}
public void setInfo(String info) {
	this.info = info;
}
public void setName(String name) {
	this.name = name;
}
public void setRedBagID(String redBagID) {
	this.redBagID = redBagID;
}
public void setRemainCount(String remainCount) {
	this.remainCount = remainCount;
}
public void setStartTime(String startTime) {
	this.startTime = startTime;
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
public String getEndTime() {
	return endTime;
}
public String getInfo() {
	return info;
}
public String getName() {
	return name;
}
public String getRedBagID() {
	return redBagID;
}
public String getRemainCount() {
	return remainCount;
}
public String getStartTime() {
	return startTime;
}
public String getTotalAmount() {
	return totalAmount;
}
public String getTotalCount() {
	return totalCount;
}

 
}
