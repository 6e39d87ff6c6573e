/*
 * Holds one flat row of assembly and part values (ASSEMBLY_ID, ASSEMBLY_NAME, PART_ID and
 * PART_NAME), each a public String with a plain getter and setter. It carries a single part per
 * object, unlike the list held by SelectedAssembliesModel.
 */
package bif.com.mva.model;

public class SelectedAssembliesObject
{
	public String ASSEMBLY_ID;

	public String getPART_NAME()
	{
		return PART_NAME;
	}

	public void setPART_NAME(String PART_NAME)
	{
		this.PART_NAME = PART_NAME;
	}

	public String getPART_ID()
	{
		return PART_ID;
	}

	public void setPART_ID(String PART_ID)
	{
		this.PART_ID = PART_ID;
	}

	public String PART_ID;

	public String getASSEMBLY_NAME()
	{
		return ASSEMBLY_NAME;
	}

	public void setASSEMBLY_NAME(String ASSEMBLY_NAME)
	{
		this.ASSEMBLY_NAME = ASSEMBLY_NAME;
	}

	public String ASSEMBLY_NAME;

	public String getASSEMBLY_ID()
	{
		return ASSEMBLY_ID;
	}

	public void setASSEMBLY_ID(String ASSEMBLY_ID)
	{
		this.ASSEMBLY_ID = ASSEMBLY_ID;
	}



	public String PART_NAME;

}
