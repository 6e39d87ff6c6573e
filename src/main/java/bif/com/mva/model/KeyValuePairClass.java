package bif.com.mva.model;

/**
 * One picker entry: the server's id as key, the shown name as value.
 */
public class KeyValuePairClass {

	public String key;
	public String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
