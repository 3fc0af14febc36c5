package com.tornedor.xdollars;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing byte buffer written and read in DataOutput/DataInput order: big-endian ints, booleans
 * as one byte, strings as a two-byte length and UTF-8 bytes. Reading past the end throws
 * EOFException.
 */
public class TorneDorByteArray {
	private byte[]	mData;
	private int		mSize;
	private int		mPosition;

	private TorneDorByteArray( byte[] data, int size ) {
		mData = data;
		mSize = size;
	}

	/** @return a buffer that reads a copy of the given bytes */
	public static TorneDorByteArray createByteArrayForReading( byte[] data, int offset, int length ) {
		return new TorneDorByteArray( Arrays.copyOfRange( data, offset, offset + length ), length );
	}

	/** @return an empty buffer to write to */
	public static TorneDorByteArray createByteArrayForWriting() {
		return new TorneDorByteArray( new byte[64], 0 );
	}

	/** @return a copy of the bytes held */
	public byte[] getBytes() {
		return Arrays.copyOf( mData, mSize );
	}

	public int getSize() {
		return mSize;
	}

	public int readUnsignedByte() throws EOFException {
		if( mPosition >= mSize ) {
			throw new EOFException();
		}
		return mData[mPosition++] & 0xFF;
	}

	public boolean readBoolean() throws EOFException {
		return readUnsignedByte() != 0;
	}

	public int readInt() throws EOFException {
		return ( readUnsignedByte() << 24 ) | ( readUnsignedByte() << 16 ) | ( readUnsignedByte() << 8 ) | readUnsignedByte();
	}

	public String readUTF() throws EOFException {
		int length = ( readUnsignedByte() << 8 ) | readUnsignedByte();
		if( mPosition + length > mSize ) {
			throw new EOFException();
		}
		mPosition += length;
		return new String( mData, mPosition - length, length, StandardCharsets.UTF_8 );
	}

	public void writeByte( int value ) {
		if( mSize == mData.length ) {
			mData = Arrays.copyOf( mData, mSize * 2 + 16 );
		}
		mData[mSize++] = ( byte ) value;
	}

	public void writeBoolean( boolean value ) {
		writeByte( value ? 1 : 0 );
	}

	public void writeInt( int value ) {
		writeByte( value >> 24 );
		writeByte( value >> 16 );
		writeByte( value >> 8 );
		writeByte( value );
	}

	public void writeUTF( String value ) {
		byte[] bytes = value.getBytes( StandardCharsets.UTF_8 );
		writeByte( bytes.length >> 8 );
		writeByte( bytes.length );
		for( byte b : bytes ) {
			writeByte( b );
		}
	}
}
