/*
 * Growable byte buffer. append copies bytes into the backing array at the current length and
 * enlarges the array when they would not fit. getByteArray returns that array itself, so only its
 * first getlength() bytes are data.
 */
package com.taobao.security.proc.tools;

public class ByteBuilder {
	
	private byte[] data;
	private int length;
	private int size;
	private static final int DEFAULT_SIZE=1024;

	public ByteBuilder(){
		this.data=new byte[DEFAULT_SIZE];
		this.length=0;
		this.size=DEFAULT_SIZE;
	}
	
	public ByteBuilder(int size){
		if(size<=0){throw new IllegalArgumentException("size <= 0");}
		
		this.data=new byte[size];
		this.length=0;
		this.size=size;
	}
	
	public int getlength(){
		return length;
	}
	
	public byte[] getByteArray(){
		return data;
	}
	
	public void append(byte[] other){
		append(other, other.length);
	}
	
	/**
	 * offset is the number of bytes copied from the start of other, not a position.
	 */
	public void append(byte[] other,int offset){
		if((length+offset)>size){
			increase(offset);
		}
		System.arraycopy( other, 0, data,length,offset);
		length+=offset;
	}
	
	private void increase(int offset){
		// The new capacity is length plus twice the incoming count. With 1000 bytes used and 100
		// arriving, it becomes 1200.
		byte[] tmp=new byte[length+offset*2];
		System.arraycopy(data, 0, tmp, 0, length);
		data=tmp;
		size=length+offset*2;
	}
	
}
