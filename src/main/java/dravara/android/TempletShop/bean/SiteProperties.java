/*
 * Describes one product property of a site, along with its list of allowed values as
 * PropValuesEntity items. selectProp and selectPropName hold a chosen value apart from that list,
 * and the class never checks that the choice matches an entry in propValues. Flags, ids and sort
 * indexes are all strings, with no parsing. Both this class and the nested type are Serializable,
 * so a property travels with its values.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class SiteProperties implements Serializable {
	
	/**
	 * Holds the current choice. It is set only through its setter, and no check ties it to a
	 * propertiesValueID in propValues.
	 */
	private String selectProp;

	/**
	 * Kept separately from selectProp. Updating one does not update the other, so callers must set
	 * both.
	 */
	private String selectPropName;
	
	private String	alias;
	private String	deletedFlag;
	/**
	 * Stored as a raw string and never interpreted here. Whatever reads it decides what the flag
	 * values mean.
	 */
	private String	multiFlag;
	private String	name;
	private String	propTypeID;
	private String	propertiesID;
	private String	salePropFlag;
	private String	searchPropFlag;
	
	private String	siteID;
	private String	siteProductTypeID;
	private String	sortIndex;
	private String	validFlag;
	/**
	 * Holds whatever list object was passed in, not a copy. It is null until setPropValues is
	 * called.
	 */
	private List<PropValuesEntity> propValues;

	public String getSelectPropName() {
		return selectPropName;
	}

	public void setSelectPropName(String selectPropName) {
		this.selectPropName = selectPropName;
	}

	public String getSelectProp() {
		return selectProp;
	}

	public void setSelectProp(String selectProp) {
		this.selectProp = selectProp;
	}

	public void setAlias(String	alias) {
		this.alias = alias;
	}
	public void setDeletedFlag(String	deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
	public void setMultiFlag(String	multiFlag) {
		this.multiFlag = multiFlag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPropTypeID(String propTypeID) {
		this.propTypeID = propTypeID;
	}
	public void setPropertiesID(String propertiesID) {
		this.propertiesID = propertiesID;
	}
	public void setSalePropFlag(String salePropFlag) {
		this.salePropFlag = salePropFlag;
	}
	public void setSearchPropFlag(String searchPropFlag) {
		this.searchPropFlag = searchPropFlag;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are seen through
	 * getPropValues.
	 */
	public void setPropValues(List<PropValuesEntity> propValues) {
		this.propValues = propValues;
	}

	public String getAlias() {
		return alias;
	}
	public String getDeletedFlag() {
		return deletedFlag;
	}
	public String getMultiFlag() {
		return multiFlag;
	}
	public String getName() {
		return name;
	}
	public String getPropTypeID() {
		return propTypeID;
	}
	public String getPropertiesID() {
		return propertiesID;
	}
	public String getSalePropFlag() {
		return salePropFlag;
	}
	public String getSearchPropFlag() {
		return searchPropFlag;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}
	public String getSortIndex() {
		return sortIndex;
	}
	public String getValidFlag() {
		return validFlag;
	}
	/**
	 * Returns the same list object that is held internally, so changes made through it alter this
	 * property's values. It may be null.
	 */
	public List<PropValuesEntity> getPropValues() {
		return propValues;
	}



	/**
	 * One allowed value of the parent property. It is static, so it can be built without a
	 * SiteProperties instance. It must be Serializable because it sits inside propValues, and
	 * serializing the outer object writes every element of that list.
	 */
	public static class PropValuesEntity implements Serializable {
		private String deletedFlag;
		private String name;
		/**
		 * Meant to repeat the parent's propertiesID, but it is set independently and nothing
		 * enforces that match.
		 */
		private String propertiesID;
		private String propertiesValueID;
		private String siteID;
		private String sortIndex;
		private String validFlag;

		public void setDeletedFlag(String deletedFlag) {
			this.deletedFlag = deletedFlag;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPropertiesID(String propertiesID) {
			this.propertiesID = propertiesID;
		}
		public void setPropertiesValueID(String propertiesValueID) {
			this.propertiesValueID = propertiesValueID;
		}
		public void setSiteID(String siteID) {
			this.siteID = siteID;
		}
		public void setSortIndex(String sortIndex) {
			this.sortIndex = sortIndex;
		}
		public void setValidFlag(String validFlag) {
			this.validFlag = validFlag;
		}
		public String getDeletedFlag() {
			return deletedFlag;
		}
		public String getName() {
			return name;
		}
		public String getPropertiesID() {
			return propertiesID;
		}
		public String getPropertiesValueID() {
			return propertiesValueID;
		}
		public String getSiteID() {
			return siteID;
		}
		/**
		 * A string index, like the parent's. Parse it before using it for numeric ordering.
		 */
		public String getSortIndex() {
			return sortIndex;
		}
		public String getValidFlag() {
			return validFlag;
		}
	}
}
