/*
 * Carries one row of the nomination table: nine public String fields whose names equal that
 * table's column names, also exposed through plain getters and setters. The accessors list the
 * three location codes first, unlike the field order, which has no effect on behaviour.
 */
package bif.com.mva.model;

public class NominationMemberObject {

	/**
	 * As a String this sorts lexically, so "10" comes before "9" unless the caller parses it to a
	 * number.
	 */
	public String BALLOT_SERIAL_NUMBER;
	public String MEMBER_ID;
	public String FIRST_NAME;
	public String LAST_NAME;
	public String MASTER_LEVEL_ID;
	public String CONTESTING_FOR;
	public String STATE_CODE;
	public String DISTRICT_CODE;
	public String ASSEMBLY_CODE;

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

	public String getBALLOT_SERIAL_NUMBER() {
		return BALLOT_SERIAL_NUMBER;
	}

	public void setBALLOT_SERIAL_NUMBER(String bALLOT_SERIAL_NUMBER) {
		BALLOT_SERIAL_NUMBER = bALLOT_SERIAL_NUMBER;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getFIRST_NAME() {
		return FIRST_NAME;
	}

	public void setFIRST_NAME(String fIRST_NAME) {
		FIRST_NAME = fIRST_NAME;
	}

	public String getLAST_NAME() {
		return LAST_NAME;
	}

	public void setLAST_NAME(String lAST_NAME) {
		LAST_NAME = lAST_NAME;
	}

	public String getMASTER_LEVEL_ID() {
		return MASTER_LEVEL_ID;
	}

	public void setMASTER_LEVEL_ID(String mASTER_LEVEL_ID) {
		MASTER_LEVEL_ID = mASTER_LEVEL_ID;
	}

	public String getCONTESTING_FOR() {
		return CONTESTING_FOR;
	}

	public void setCONTESTING_FOR(String cONTESTING_FOR) {
		CONTESTING_FOR = cONTESTING_FOR;
	}

}
