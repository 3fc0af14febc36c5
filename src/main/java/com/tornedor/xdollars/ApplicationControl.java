package com.tornedor.xdollars;

/**
 * What the application states may ask of the application that runs them
 */
public interface ApplicationControl {

	/**
	 * Switches the application to a language
	 * 
	 * @param id
	 *            Index of the language
	 */
	public void setLanguage( int id );
}
