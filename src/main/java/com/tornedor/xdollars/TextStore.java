package com.tornedor.xdollars;

import java.nio.charset.StandardCharsets;

/**
 * The texts of the selected language, read from the language file (TextIDs.LANGUAGE_BINARY_FILE):
 * UTF-8, one text per line, TextIDs.TEXT_COUNT lines per language, languages one after another.
 */
public class TextStore {
	private static TextStore smInstance;

	private String[]	mLines;
	private int			mLanguage;

	public static TextStore getInstance() {
		if( smInstance == null ) {
			smInstance = new TextStore();
		}
		return smInstance;
	}

	/** @return the text of the selected language, or "" for an id outside the texts (such as -2) */
	public String get( int textId ) {
		return get( mLanguage, textId );
	}

	/** @return the text in the given language, or "" for an id outside the texts */
	public String get( int language, int textId ) {
		if( mLines == null ) {
			mLines = new String( Toolkit.getAssetBytes( TextIDs.LANGUAGE_BINARY_FILE ), StandardCharsets.UTF_8 ).split( "\n", -1 );
		}
		return textId < 0 || textId >= TextIDs.TEXT_COUNT ? "" : mLines[language * TextIDs.TEXT_COUNT + textId];
	}

	/** @return how many languages the file holds */
	public int getLanguageCount() {
		get( 0 );
		return mLines.length / TextIDs.TEXT_COUNT;
	}

	public int getLanguage() {
		return mLanguage;
	}

	public void setLanguage( int language ) {
		mLanguage = language;
	}

	/** Drops the texts read; they are read again on the next get. */
	public void freeAllStrings( boolean flag ) {
		mLines = null;
	}
}
