/*
 * Holds a speciality's ID and description, with a checked flag that starts false.
 */
package com.dalvitro.converter;

public class SpecialityListData {
	public String SPECIALIST_ID;
	public String SPECIALIST_DESCRIPTION;
	public boolean isChecked=false;
	public SpecialityListData(String SpecialistID,String SpecialistDEsc){
		this.SPECIALIST_ID=SpecialistID;
		this.SPECIALIST_DESCRIPTION=SpecialistDEsc;
		
		
	}
	@Override
	public boolean equals(Object o) {
		// IDs match ignoring case after trimming the other side only. Any other object is compared
		// by its toString, so an item with ID "12" equals the string " 12 ".
		return o != null && (o instanceof SpecialityListData ? ((SpecialityListData) o).SPECIALIST_ID : o.toString()).trim().equalsIgnoreCase(SPECIALIST_ID);
	}
	
}
