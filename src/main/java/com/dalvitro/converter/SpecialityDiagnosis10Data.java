/*
 * Holds one diagnosis record as public string fields, all set once by the constructor. The fields
 * are the code10 value and description, parent code and description, a code9 value, detailed
 * description, inclusion terms, includes, two excludes lists and notes.
 */
package com.dalvitro.converter;

public class SpecialityDiagnosis10Data {
	public String Diag_Code10;
	public String Description10;
	public String parent_Code;
	public String parent_Desc;
	public String Diag_Code9;
	public String DetailedDescription;
	public String InclusionTerm;
	public String Includes;
	public String Excludes1;
	public String Excludes2;
	public String Notes;
	
	public SpecialityDiagnosis10Data(String DiagCode10,String description10,String parentCode,String parentDesc,
			                         String DiagCode9,String DetailedDesc,String InclusionTerm,
			                         String Inc,String Exc1,String Exc2,String notes){
		this.Diag_Code10=DiagCode10;
		this.Description10=description10;
		this.parent_Code=parentCode;
		this.parent_Desc=parentDesc;
		this.Diag_Code9=DiagCode9;
		this.DetailedDescription=DetailedDesc;
		this.Includes=Inc;
		this.Excludes1=Exc1;
		this.Excludes2=Exc2;
		this.Notes=notes;
		// The parameter shares the field's name, so this. is needed to assign the field.
		this.InclusionTerm = InclusionTerm;
	}

}
