/*
 * Holds a code and name pair whose natural ordering depends on code alone.
 */
package velnevia.plugin.pay;

public final class CodeName implements Comparable<Object> {
	public int code;
	public String name;
	/**
	 * 按 code 升序比较
	 */
	public final int compareTo(Object other) {		
		return code - ((CodeName) other).code;
	}	
}
