package com.dalvitro.converter;

/**
 * Holds one provider's code and full name, stored exactly as given.
 */
public class ProviderListData {
	public String provider_code;
	public String full_provider_name;
	
	public ProviderListData(String parentCode, String parentDesc){
		this.provider_code = parentCode;
		this.full_provider_name = parentDesc;
		
	}

}
