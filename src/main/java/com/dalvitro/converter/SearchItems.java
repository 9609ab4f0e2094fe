/*
 * Holds one search result: code, title, parent code and description, version, and favourite and
 * existence flags kept as strings.
 */
package com.dalvitro.converter;

public class SearchItems {
	public String code;
	public String title;
	public String is_Fav;
	public String parentCode;
	public String parentDesc;
	public String is_Exists;
	public String icdVersion;
	public SearchItems(){
		
	}
	/**
	 * Argument order puts the favourite and exists flags before the parent fields, unlike the
	 * field order.
	 */
	public SearchItems(String code, String title, String favCheck,String exists,String parentCode, String parentDesc, String icdVersion){
		this.code = code;
		this.title = title;
		this.is_Fav = favCheck;
		this.is_Exists = exists;
		this.parentCode=parentCode;
		this.parentDesc=parentDesc;
		this.icdVersion=icdVersion;
		
	}

}
