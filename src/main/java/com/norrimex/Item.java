/*
 * Lets one list hold both section headers and entries.
 */
package com.norrimex;

public interface Item{
	public boolean isSection();
}
