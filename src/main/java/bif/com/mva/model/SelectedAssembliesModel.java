/*
 * Pairs one assembly ID with a list of part strings. The setter keeps the caller's list reference,
 * so later changes to that list show through getmPartArray.
 */
package bif.com.mva.model;

import java.util.ArrayList;

public class SelectedAssembliesModel
{
	public String ASSEMBLY_ID;

	public String getASSEMBLY_ID()
	{
		return ASSEMBLY_ID;
	}

	public void setASSEMBLY_ID(String ASSEMBLY_ID)
	{
		this.ASSEMBLY_ID = ASSEMBLY_ID;
	}

	public ArrayList<String> getmPartArray()
	{
		return mPartArray;
	}

	public void setmPartArray(ArrayList<String> mPartArray)
	{
		this.mPartArray = mPartArray;
	}

	public ArrayList<String> mPartArray;
}
