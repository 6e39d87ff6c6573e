/*
 * Carries one row of the member table: seven public String fields whose names equal that table's
 * column names, also exposed through plain getters and setters. Every value, codes and attendance
 * included, is kept as text, so numeric comparison needs parsing by the caller.
 */
package bif.com.mva.model;

public class CurrentVoterObject {

	public String PART_CODE;
	public String MEMBER_ID;
	/**
	 * As a String this sorts lexically, so "10" comes before "9".
	 */
	public String VOTER_SERIAL_NO;
	public String STATE_CODE;
	public String DISTRICT_CODE;
	public String ASSEMBLY_CODE;
	public String VOTER_ATTENDANCE;

	public String getPART_CODE() {
		return PART_CODE;
	}

	public void setPART_CODE(String pART_CODE) {
		PART_CODE = pART_CODE;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getVOTER_SERIAL_NO() {
		return VOTER_SERIAL_NO;
	}

	public void setVOTER_SERIAL_NO(String vOTER_SERIAL_NO) {
		VOTER_SERIAL_NO = vOTER_SERIAL_NO;
	}

	public String getSTATE_CODE() {
		return STATE_CODE;
	}

	public void setSTATE_CODE(String sTATE_CODE) {
		STATE_CODE = sTATE_CODE;
	}

	public String getDISTRICT_CODE() {
		return DISTRICT_CODE;
	}

	public void setDISTRICT_CODE(String dISTRICT_CODE) {
		DISTRICT_CODE = dISTRICT_CODE;
	}

	public String getASSEMBLY_CODE() {
		return ASSEMBLY_CODE;
	}

	public void setASSEMBLY_CODE(String aSSEMBLY_CODE) {
		ASSEMBLY_CODE = aSSEMBLY_CODE;
	}

	public String getVOTER_ATTENDANCE() {
		return VOTER_ATTENDANCE;
	}

	public void setVOTER_ATTENDANCE(String vOTER_ATTENDANCE) {
		VOTER_ATTENDANCE = vOTER_ATTENDANCE;
	}

}
