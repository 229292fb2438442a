/*
 * Plain holder of a name, count, number, tag and character, with no logic.
 */
package com.dh.mega;

public class MegaLetter {
	private final static boolean DEBUG = false;

	public String name;
	public int count;
	public int number;
	public int idTag;
	public char c;

	public void dump() {
	}
}
