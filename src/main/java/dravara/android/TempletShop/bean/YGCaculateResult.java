/*
 * Serializable calculation result holding three text values (remainder, result, sumTime) and a
 * list of BuyRecordsEntity purchase records. Each record carries a nick, pay time, trans time and
 * order ID. Every value is set and read through plain accessors and stays null until set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

//云购计算结果
public class YGCaculateResult implements Serializable{
	/**
	 * 剩余数量
	 */
	private String remainder;
	/**
	 * 结果
	 */
	private String result;
	/**
	 * 总次数
	 */
	private String sumTime;
	
	/**
	 * 购买记录集合
	 */
	private List<BuyRecordsEntity> buyRecords;
	
	public void setRemainder(String remainder){
		this.remainder = remainder;
	}
	public void setResult(String result){
		this.result = result;
	}
	public void setSumTime(String sumTime){
		this.sumTime = sumTime;
	}
	public void setBuyRecords(List<BuyRecordsEntity> buyRecords){
		this.buyRecords = buyRecords;
	}
	public String getRemainder() {
		return remainder;
	}
	public String getResult() {
		return result;
	}
	public String getSumTime() {
		return sumTime;
	}
	/**
	 * Returns the stored list itself, not a copy. Serializing the result also writes each entry,
	 * which BuyRecordsEntity supports by being Serializable.
	 */
	public List<BuyRecordsEntity> getBuyRecords() {
		return buyRecords;
	}
	
	
	/**
	 * Static, so entries hold no hidden reference to an enclosing result and can be created and
	 * serialized on their own.
	 */
	public static class BuyRecordsEntity implements Serializable{
		/**
		 *用户昵称
		 */
		private String nick;
		/**
		 *购买时间
		 */
		private String payTime;
		/**
		 * 交易次数
		 */
		private String transTime;
		/**
		 * 用户订单ID
		 */
		private String ygOrderID;
		
		public void setNick(String nick){
			this.nick = nick;
		}
		public void setPayTime(String payTime){
			this.payTime = payTime;
		}
		public void setTransTime(String transTime){
			this.transTime = transTime;
		}
		public void setYgOrderID(String ygOrderID){
			this.ygOrderID = ygOrderID;
		}
		public String getNick() {
			return nick;
		}
		public String getPayTime() {
			return payTime;
		}
		public String getTransTime() {
			return transTime;
		}
		public String getYgOrderID() {
			return ygOrderID;
		}
		
	}

	
	
}
