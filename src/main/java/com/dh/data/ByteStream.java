/*
 * Keeps a byte array with a read position and a logical length, and reads unsigned big- and
 * little-endian integers and base-128 variable-length values at the position, advancing it by the
 * bytes consumed. Fixed-width readers that lack enough bytes return 0 and leave the position
 * unchanged. The checksum methods XOR across the whole array, ignoring both position and length.
 * Most methods synchronize on the instance; getPos, getLen, setLen and isOver don't.
 */
package com.dh.data;

@SuppressWarnings("unused")
public class ByteStream {
	private static final boolean DEBUG = false;
	private static final String TAG = "ByteStream";
	
	private byte []arr=null;
	private int pos=0,len=0;
	
	/**
	 * Drops the array but keeps pos, so a later setData continues from the old position unless
	 * seekTo is called.
	 */
	public synchronized void destory(){
		if(arr!=null){
			arr=null;
			len=0;
		}
	}
	public void dump(){
	}
	public int getPos(){return pos;}
	/**
	 * Reports the smaller of the set length and the array size, or 0 when there is no array.
	 */
	public int getLen(){
		return arr==null?0:(len<arr.length?len:arr.length);
	}
	public void setLen(int n){len=n;}
	public synchronized void seek(int offset){ pos+=offset; }
	public synchronized void seekTo(int newPos){
		pos = newPos; 
	}
	public synchronized void setData(byte[] pData, int length){
		arr = pData;
		len = length;
	}
	public synchronized byte  getChecksum8Bit(){
		byte sum = 0;
		int i;
		for( i = 0; i < arr.length; i++ ){
			sum ^= (arr[i]&0xff);
		}
        return sum;
	}
	public synchronized  short  getChecksum16Bit(){
		short sum=0;
		// Pairs bytes little-endian into 16-bit words, with an odd final byte standing alone; e.g.
		// {0x01,0x02,0x03} gives 0x0201 ^ 0x0003 = 0x0202.
		for(int i = 0; i < (arr.length+1)/2; i++ ){
			short x;
			if(i*2+1<arr.length){
				x = (short) (((arr[i*2]&0xff)|(arr[i*2+1]<<8))&0xffff);	
			}
			else{
				x = (short) (arr[i*2]&0xff);
			}
			
	        sum ^= x&0xffff;
        }
        return sum;
	}
	public synchronized int  getChecksum32Bit(){
		// Unlike the 8- and 16-bit versions, this returns 0 for a missing or empty array; a short
		// last word is zero-padded in its high bytes.
		if (arr==null || arr.length == 0)
	        return 0;
	    int sum = 0;
	    int i;
	    for (i = 0; i < (arr.length+4-1)/4; ++i) {
	    	int v;
	    	if(i*4+3<arr.length){
	    		v =  (arr[i*4]&0xff)|((arr[i*4+1]&0xff)<<8)|((arr[i*4+2]&0xff)<<16)|(arr[i*4+3]<<24);
	    	}
	    	else if(i*4+2<arr.length){
	    		v =  (arr[i*4]&0xff)|((arr[i*4+1]&0xff)<<8)|((arr[i*4+2]&0xff)<<16);
	    	}
	    	else if(i*4+1<arr.length){
	    		v =  (arr[i*4]&0xff)|((arr[i*4+1]&0xff)<<8);
	    	}
	    	else{
	    		v =  (arr[i*4]&0xff);
	    	}
	        sum ^= v;
	    }
	    return sum;
	}
	/**
	 * Copies up to readLen bytes and stops at the array end, but always moves pos by readLen and
	 * returns the stored len rather than the count copied.
	 */
	public synchronized int readArray(byte[] array,int readLen){
		for(int i=0;i<readLen;i++){
			if(pos+i<arr.length) 
				array[i]=arr[pos+i];
			else
				break;
		}
		pos+=readLen;
		return len;
	}
	/**
	 * Peeks without moving pos and returns the byte sign-extended, so 0xFF reads as -1.
	 */
	public synchronized int getByte(int off){
		if(arr!=null && pos+off<arr.length) 
			return (int) arr[pos+off];
		return 0;
	}
	public synchronized int readBeUint8(){
		int v= 0;
		if(pos>=arr.length) return v;
		else{
			v = ((arr[pos])&0xFF);pos++;
		}
		return v;
	}
	public synchronized int readBeUint16(){
		int v= 0;
		if(pos+1>=arr.length) return v;
		else{
			v =   ((arr[pos  ]&0xFF)<<8)
		        | ((arr[pos+1]&0xFF));
			pos+=2;
		}
		return v;
	}
	/**
	 * A first byte of 0x80 or more yields a negative int, e.g. FF FF FF FF returns -1.
	 */
	public synchronized int readBeUint32(){
		int v= 0;
		if(pos+3>=arr.length) return v;
		else{
			v =   ((arr[pos  ]&0xFF)<<24)
		        | ((arr[pos+1]&0xFF)<<16)
				| ((arr[pos+2]&0xFF)<<8)
		        | ((arr[pos+3]&0xFF));
			pos+=4;
		}
		return v;
	}
	public synchronized int readLeUint8(){
		int v= 0;
		if(pos>=arr.length) { return v;}
		else{
			v = ((arr[pos])&0xFF);pos++;
		}
		return v;
	}
	public synchronized int readLeUint16(){
		int v= 0;
		if(pos+1>=arr.length){ return v;}
		else{
			v =   ((arr[pos+1]&0xFF)<<8)
		        | ((arr[pos  ]&0xFF));
			pos+=2;
		}
		return v;
	}
	public synchronized int readLeUint32(){
		int v= 0;
		if(pos+3>=arr.length){ return v;}
		else{
			v =   ((arr[pos+3]&0xFF)<<24)
		        | ((arr[pos+2]&0xFF)<<16)
			    | ((arr[pos+1]&0xFF)<<8)
				| ((arr[pos  ]&0xFF));
			pos+=4;
		}
		return v;
	}
	/**
	 * Reads big-endian base-128: each byte adds its low 7 bits and a set high bit means another
	 * byte follows, up to 5 bytes. E.g. 0x81 0x01 gives (1<<7)|1 = 129. Reading stops early at the
	 * array end, and pos advances only over the bytes read.
	 */
	public synchronized int readVarData(){

		int val = 0;
        int i=0;
        int ch = 0;
        do {
        	if (arr == null || pos + i < 0 || pos + i >= arr.length) break;
        	val <<= 7;
            ch = arr[pos+i];
            val |= (ch & 0x7F);
            i++;
        } while ((ch & 0x80) == 0x80 && i < 5);
        pos+=i;
		return val;
	}
	/**
	 * True once pos reaches either the logical length or the array end.
	 */
	public boolean isOver(){
		return (pos>=len||pos>=arr.length);
	}
}
