/*
 * Holds one product comment as plain text values: the comment body, its score, the poster's
 * details, any reply, and the ordered product it refers to. Every field is a String with a
 * matching getter and setter, and nothing is validated or converted, so callers must parse scores,
 * prices, counts and times themselves. A new instance starts with all fields null until the
 * setters fill them. Implementing Serializable lets whole instances pass through Java
 * serialization, which works because every field is a String.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class ProductComment implements Serializable {

	private String commentContent;
	private String commentID;
	/**
	 * The score is kept as text, so a score of "5" comes back from getCommentScore() as the string
	 * "5". A caller that needs a number must parse it and handle a null or non-numeric value.
	 */
	private String commentScore;
	private String imageIcon;
	private String imageURL;
	private String name;
	private String nick;
	private String postTime;
	private String replyContent;
	/**
	 * replyFlag is stored exactly as given. No code here ties it to whether replyContent or
	 * replyTime are set, so each must be checked on its own.
	 */
	private String replyFlag;
	private String replyTime;
	private String number;
	private String orderProductID;
	/**
	 * The price is text, so "19.90" stays "19.90". No rounding or currency handling happens here.
	 */
	private String price;
	private String productID;
	private String propName;
	private String userID;

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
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

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOrderProductID(String orderProductID) {
		this.orderProductID = orderProductID;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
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

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentID() {
		return commentID;
	}

	public String getCommentScore() {
		return commentScore;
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

	public String getNick() {
		return nick;
	}

	public String getNumber() {
		return number;
	}

	public String getOrderProductID() {
		return orderProductID;
	}

	public String getPostTime() {
		return postTime;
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

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyFlag() {
		return replyFlag;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getUserID() {
		return userID;
	}

}
