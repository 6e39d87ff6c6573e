/*
 * Holds one vote record as text values for state, district, assembly, part, ballot, candidate,
 * vote count, location, time, status and bucket. Every field is a public String with a matching
 * getter and setter. Callers can use either the fields or the accessors, because neither does any
 * checking or conversion.
 */
package bif.com.mva.model;

public class RegisterVote
{
	public String STATE_CODE;
	public String VOTER_MEMBER_ID;
	public String BALLOT;
	public String AROMOBILE;
	public String DISTRICT_CODE;
	public String ASSEMBLY_CODE;
	public String PART_CODE;
	public String BALLOT_NO;
	public String CANDIDATE_ID;
	/**
	 * Stored as text like the other fields, so any counting or summing needs the caller to parse
	 * it first.
	 */
	public String VOTES;
	public String VSN;
	/**
	 * Longitude and latitude are also plain strings, so no range or format is enforced when they
	 * are set.
	 */
	public String LONGITUDE;
	public String LATITUDE;
	public String TIME;
	public String STATUS;

	/**
	 * BUCKET_ID is declared apart from the other fields but is read and written the same way
	 * through getBUCKET_ID and setBUCKET_ID.
	 */
	public String BUCKET_ID;

	/**
	 * Accessors only copy references, so null or empty strings are stored and returned unchanged.
	 */
	public String getSTATE_CODE()
	{
		return STATE_CODE;
	}

	public void setSTATE_CODE(String STATE_CODE)
	{
		this.STATE_CODE = STATE_CODE;
	}

	public String getVOTER_MEMBER_ID()
	{
		return VOTER_MEMBER_ID;
	}

	public void setVOTER_MEMBER_ID(String VOTER_MEMBER_ID)
	{
		this.VOTER_MEMBER_ID = VOTER_MEMBER_ID;
	}

	public String getBALLOT_NO()
	{
		return BALLOT_NO;
	}

	public void setBALLOT_NO(String BALLOT_NO)
	{
		this.BALLOT_NO = BALLOT_NO;
	}

	public String getBUCKET_ID()
	{
		return BUCKET_ID;
	}

	public void setBUCKET_ID(String BUCKET_ID)
	{
		this.BUCKET_ID = BUCKET_ID;
	}

	public String getPART_CODE()
	{
		return PART_CODE;
	}

	public void setPART_CODE(String PART_CODE)
	{
		this.PART_CODE = PART_CODE;
	}

	public String getBALLOT()
	{
		return BALLOT;
	}

	public void setBALLOT(String BALLOT)
	{
		this.BALLOT = BALLOT;
	}

	public String getAROMOBILE()
	{
		return AROMOBILE;
	}

	public void setAROMOBILE(String AROMOBILE)
	{
		this.AROMOBILE = AROMOBILE;
	}

	public String getDISTRICT_CODE()
	{
		return DISTRICT_CODE;
	}

	public void setDISTRICT_CODE(String DISTRICT_CODE)
	{
		this.DISTRICT_CODE = DISTRICT_CODE;
	}

	public String getASSEMBLY_CODE()
	{
		return ASSEMBLY_CODE;
	}

	public void setASSEMBLY_CODE(String ASSEMBLY_CODE)
	{
		this.ASSEMBLY_CODE = ASSEMBLY_CODE;
	}

	public String getCANDIDATE_ID()
	{
		return CANDIDATE_ID;
	}

	public void setCANDIDATE_ID(String CANDIDATE_ID)
	{
		this.CANDIDATE_ID = CANDIDATE_ID;
	}

	public String getVOTES()
	{
		return VOTES;
	}

	public void setVOTES(String VOTES)
	{
		this.VOTES = VOTES;
	}

	public String getLONGITUDE()
	{
		return LONGITUDE;
	}

	public void setLONGITUDE(String LONGITUDE)
	{
		this.LONGITUDE = LONGITUDE;
	}

	public String getLATITUDE()
	{
		return LATITUDE;
	}

	public void setLATITUDE(String LATITUDE)
	{
		this.LATITUDE = LATITUDE;
	}

	public String getTIME()
	{
		return TIME;
	}

	public void setTIME(String TIME)
	{
		this.TIME = TIME;
	}

	public String getVSN()
	{
		return VSN;
	}

	public void setVSN(String VSN)
	{
		this.VSN = VSN;
	}

	public String getSTATUS()
	{
		return STATUS;
	}

	public void setSTATUS(String STATUS)
	{
		this.STATUS = STATUS;
	}
}
