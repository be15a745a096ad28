package com.socialize.ui.actionbar;

/**
 * Stand-in for the Socialize SDK's action bar options, which is served by no registry.
 */
public class ActionBarOptions {
	private boolean addScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
