package com.norrimex;

/*
 * SectionItem Class is a section header of a list.
 */
public class SectionItem implements Item {
	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Always true, so the adapter casts this to SectionItem and shows a header row.
	 */
	public boolean isSection() {
		return true;
	}
}
