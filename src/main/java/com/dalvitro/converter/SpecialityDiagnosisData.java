/*
 * A plain holder filled by its constructor. General.specialityDiagnosisMap keeps lists of these,
 * keyed by string.
 */
package com.dalvitro.converter;

/**
 * Written for this project from its callers: one diagnosis of a specialty, its code and description.
 */
public class SpecialityDiagnosisData {
	public String Diag_Code9;
	public String Description9;

	public SpecialityDiagnosisData(String DiagCode9, String description9) {
		this.Diag_Code9 = DiagCode9;
		this.Description9 = description9;
	}

}
