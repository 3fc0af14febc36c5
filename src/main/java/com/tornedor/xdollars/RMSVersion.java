package com.tornedor.xdollars;

import java.io.EOFException;

/**
 * The version header every record starts with: one int.
 */
public class RMSVersion {
	/** Version of the record layouts written by this build. */
	public static final int RMS_VERSION = 1;

	/** Writes the header at the start of a record. */
	public static void saveRecordstore( TorneDorByteArray destination, String recordName ) {
		destination.writeInt( RMS_VERSION );
	}

	/** Reads the header, so the record's own data follows; a record of another version is reported. */
	public static void loadRecordStore( TorneDorByteArray source, String recordName ) {
		try {
			int version = source.readInt();
			if( version != RMS_VERSION ) {
				System.out.println( "RMSVersion: record " + recordName + " has version " + version );
			}
		} catch( EOFException e ) {
			System.out.println( "RMSVersion: record " + recordName + " is empty" );
		}
	}
}
