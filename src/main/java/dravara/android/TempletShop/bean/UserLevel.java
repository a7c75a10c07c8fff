/*
 * Serializable user-level record holding a level name, a rate and a level ID, all as Strings set
 * and read through plain accessors.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class UserLevel implements Serializable{
     /**
     * 等级名称
     */
    private String levelName;
     /**
     * 提成率
     */
    private String rate;
     /**
     * 等级名称id
     */
    private String userLevelID;
	
	public void setLevelName(String levelName){
		this.levelName = levelName;
	}
	/**
	 * The rate is stored exactly as given, so it needs parsing before any calculation.
	 */
	public void setRate(String rate){
		this.rate = rate;
	}
	public void setUserLevelID(String userLevelID){
		this.userLevelID = userLevelID;
	}
	public String getLevelName() {
		return levelName;
	}
	public String getRate() {
		return rate;
	}
	public String getUserLevelID() {
		return userLevelID;
	}
	

	
}
