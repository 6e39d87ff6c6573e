/*
 * Holds three status strings, with names equal to the SETUP, MOCK and VOTING columns of the
 * app-status table, via public fields or accessors.
 */
package bif.com.mva.model;

public class AppStatusObject {

	public String SETUP;
	public String MOCK;
	public String VOTING;

	public String getSETUP() {
		return SETUP;
	}

	public void setSETUP(String sETUP) {
		SETUP = sETUP;
	}

	public String getMOCK() {
		return MOCK;
	}

	public void setMOCK(String mOCK) {
		MOCK = mOCK;
	}

	public String getVOTING() {
		return VOTING;
	}

	public void setVOTING(String vOTING) {
		VOTING = vOTING;
	}

}
