/*
 * Models a three-level category tree: a CategoryStock node holds a list of Level2Bean children,
 * each Level2Bean holds a list of Level3Bean nodes, and Level3Bean has no children field, so the
 * tree stops at depth three. All three levels carry the same thirteen String fields, and no node
 * holds a reference to its parent object; parentID is only a string. The nested classes are static
 * and Serializable, so serializing a top node also writes its subtree, as long as the list
 * implementations used are serializable. Because the three levels are separate classes, a field
 * added to one must be added to the others by hand to keep them alike.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top level of the tree; its children are Level2Bean objects, not further CategoryStock instances.
 */
public class CategoryStock implements Serializable{

	private String bigTypeID;
	/**
	 * hasChild is stored independently of children and nothing here keeps the two in step, so test
	 * children for null before iterating rather than trusting this flag.
	 */
	private String  hasChild;
	/**
	 * level is plain text and is not tied to which of the three classes holds it; a Level3Bean can
	 * carry any level value it is given.
	 */
	private String  level;
	private String  name;
	private String  parentID;
	/**
	 * path is stored as given and never parsed or checked against parentID.
	 */
	private String path;
	private String  siteID;
	private String  siteProductTypeID;
	private String smallTypeID;
	/**
	 * sortIndex is text, so sibling nodes compared as Strings order "10" before "9"; parse it to a
	 * number for numeric order.
	 */
	private String  sortIndex;
	private String tinyTypeID;
	private String  validFlag;

	private String  image;

	public String getBigTypeID() {
		return bigTypeID;
	}

	public void setBigTypeID(String bigTypeID) {
		this.bigTypeID = bigTypeID;
	}

	public String getHasChild() {
		return hasChild;
	}

	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public String getSmallTypeID() {
		return smallTypeID;
	}

	public void setSmallTypeID(String smallTypeID) {
		this.smallTypeID = smallTypeID;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getTinyTypeID() {
		return tinyTypeID;
	}

	public void setTinyTypeID(String tinyTypeID) {
		this.tinyTypeID = tinyTypeID;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	/**
	 * Null until setChildren is called; an empty list and a null list are different states to any
	 * code that reads this.
	 */
	private List<Level2Bean> children;

	public List<Level2Bean> getChildren() {
		return children;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list change this node's children.
	 */
	public void setChildren(List<Level2Bean> children) {
		this.children = children;
	}
	/**
	 * Second level: the same thirteen fields as the top node, plus a list of Level3Bean leaves.
	 */
	public static class Level2Bean implements Serializable {

		private String bigTypeID;
		private String  hasChild;
		private String  level;
		private String  name;
		private String  parentID;
		private String path;
		private String  siteID;
		private String  siteProductTypeID;
		private String smallTypeID;
		private String  sortIndex;
		private String tinyTypeID;
		private String  validFlag;

		private String  image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getBigTypeID() {
			return bigTypeID;
		}

		public void setBigTypeID(String bigTypeID) {
			this.bigTypeID = bigTypeID;
		}

		public String getHasChild() {
			return hasChild;
		}

		public void setHasChild(String hasChild) {
			this.hasChild = hasChild;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getParentID() {
			return parentID;
		}

		public void setParentID(String parentID) {
			this.parentID = parentID;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getSiteID() {
			return siteID;
		}

		public void setSiteID(String siteID) {
			this.siteID = siteID;
		}

		public String getSiteProductTypeID() {
			return siteProductTypeID;
		}

		public void setSiteProductTypeID(String siteProductTypeID) {
			this.siteProductTypeID = siteProductTypeID;
		}

		public String getSmallTypeID() {
			return smallTypeID;
		}

		public void setSmallTypeID(String smallTypeID) {
			this.smallTypeID = smallTypeID;
		}

		public String getSortIndex() {
			return sortIndex;
		}

		public void setSortIndex(String sortIndex) {
			this.sortIndex = sortIndex;
		}

		public String getTinyTypeID() {
			return tinyTypeID;
		}

		public void setTinyTypeID(String tinyTypeID) {
			this.tinyTypeID = tinyTypeID;
		}

		public String getValidFlag() {
			return validFlag;
		}

		public void setValidFlag(String validFlag) {
			this.validFlag = validFlag;
		}

		/**
		 * Null until setChildren is called, like the top-level list.
		 */
		private List<Level3Bean> children;

		public List<Level3Bean> getChildren() {
			return children;
		}

		/**
		 * Stores the reference itself, so later changes to the caller's list show through
		 * getChildren.
		 */
		public void setChildren(List<Level3Bean> children) {
			this.children = children;
		}

		/**
		 * Leaf level: the same fields as the two levels above, with no children list, so nothing
		 * can sit below it.
		 */
		public static class Level3Bean implements Serializable {
			private String bigTypeID;
			private String  hasChild;
			private String  level;
			private String  name;
			private String  parentID;
			private String path;
			private String  siteID;
			private String  siteProductTypeID;
			private String smallTypeID;
			private String  sortIndex;
			private String tinyTypeID;
			private String  validFlag;

			private String  image;

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public String getBigTypeID() {
				return bigTypeID;
			}

			public void setBigTypeID(String bigTypeID) {
				this.bigTypeID = bigTypeID;
			}

			public String getHasChild() {
				return hasChild;
			}

			public void setHasChild(String hasChild) {
				this.hasChild = hasChild;
			}

			public String getLevel() {
				return level;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getParentID() {
				return parentID;
			}

			public void setParentID(String parentID) {
				this.parentID = parentID;
			}

			public String getPath() {
				return path;
			}

			public void setPath(String path) {
				this.path = path;
			}

			public String getSiteID() {
				return siteID;
			}

			public void setSiteID(String siteID) {
				this.siteID = siteID;
			}

			public String getSiteProductTypeID() {
				return siteProductTypeID;
			}

			public void setSiteProductTypeID(String siteProductTypeID) {
				this.siteProductTypeID = siteProductTypeID;
			}

			public String getSmallTypeID() {
				return smallTypeID;
			}

			public void setSmallTypeID(String smallTypeID) {
				this.smallTypeID = smallTypeID;
			}

			public String getSortIndex() {
				return sortIndex;
			}

			public void setSortIndex(String sortIndex) {
				this.sortIndex = sortIndex;
			}

			public String getTinyTypeID() {
				return tinyTypeID;
			}

			public void setTinyTypeID(String tinyTypeID) {
				this.tinyTypeID = tinyTypeID;
			}

			public String getValidFlag() {
				return validFlag;
			}

			public void setValidFlag(String validFlag) {
				this.validFlag = validFlag;
			}
		}
	}
}
