/*
 * Holds one provider's code and full name as public fields set by the constructor.
 */
package com.dalvitro.converter;

public class ProviderListData {
	public String provider_code;
	public String full_provider_name;
	
	public ProviderListData(String providerCode, String fullProviderName){
		this.provider_code = providerCode;
		this.full_provider_name = fullProviderName;
		
	}

}
