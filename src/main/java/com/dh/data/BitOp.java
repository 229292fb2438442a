/*
 * Decodes raw DEFLATE data that uses only fixed Huffman blocks into a caller's byte array. The
 * public gunzip wraps the input in a t_getbit cursor. The private gunzip reads each 3-bit block
 * header and passes the block to inflate_fixed. Both read through showbit, getbits and dumpbits,
 * which share the cursor's bit position. Decoding starts at bit 0 of the input, and after the
 * final block the cursor is byte-aligned and 64 trailer bits are read and discarded.
 */
package com.dh.data;

public class BitOp {
	private static final boolean DEBUG = false;
	private static final boolean CHECK_LEN = false;
	private static final boolean CHECK_CRC = false;
	private static final boolean STANDALONE = false;
	
	
	int maskbit(int x,int n){
		// Java masks shift counts to 5 bits, so 1<<32 would be 1 and the mask 0; an n of 32 is
		// therefore handled separately.
		int mask= (n == 32 ? 0xffffffff : ((1 << n) -1));
		return (x&mask);
	}
	void dumpbits(t_getbit gb,int n){
		gb.r+=n;
	}
	void getbits_bytealign(t_getbit gb){
		// Rounds the bit position up to the next byte boundary, e.g. 13 becomes 16 while 16 stays
		// 16.
		gb.r=(gb.r+7)&~(7);
	}
	int getbits(t_getbit gb, int n){
		int bits = maskbit(showbit(gb),n);
		dumpbits(gb,n);
		return bits;
	}
	void getbits_init(t_getbit gb,byte []pData){
		gb.p=pData;
		gb.r=0;
	}
	/**
	 * DEFLATE length bases minus 3 for codes 257 to 285, indexed by code minus 257; tbl_lee gives
	 * the extra-bit count for the same index.
	 */
	public static final int[] tbl_lel3={
		0,1,2,3,4,5,6,7,8,10,12,14,16,20,24,28,32,40,48,56,64,80,96,112,128,160,192,224,255
		};
	public static final int[] tbl_lee={
		0,  0,     0,      0,      0,     0,     0,    0,    1,    1,    1,    1,    2,    2,    2,    2,
		 3,  3,     3,      3,      4,     4,     4,    4,    5,    5,    5,    5,    0
	};
	/**
	 * DEFLATE distance bases for distance codes 0 to 29; tbl_de gives each code's extra-bit count.
	 */
	public static final int[] tbl_dd={
		1,  2,     3,      4,      5,     7,     9,   13,   17,   25,   33,   49,   65,   97,  129,  193,
		257, 385,  513,    769,   1025,  1537,  2049,  3073,  4097,  6145,  8193, 12289, 16385, 24577
	};
	public static final int[] tbl_de={
		0,  0,     0,      0,      1,     1,     2,     2,   3,    3,    4,    4,    5,    5,    6,   6,
		7,  7,     8,      8,      9,     9,    10,    10,  11,  11,   12,   12,   13,   13
	};
	// Reverses the order of the lowest n bits of x.
	int revn(int x,int n){
		int ret=0;
		int i;
		for(i=0; i<n; i++) {
			ret <<= 1;
			ret|=(x&0x01);
			x >>>=1; 
		}
		return ret;
	}
	/**
	 * r counts bits from the least significant bit of p[0], so bit r lives in byte r/8 at position
	 * r%8.
	 */
	public class t_getbit{
		public byte[]p;
		public int r;
	}
	// Reads 4 bytes little-endian and shifts them to the current bit position.
	int showbit(t_getbit gb){
		int q0,q;
		byte []p=new byte[4];
		int r;
		r=gb.r;
		p[0]=byteAt(gb.p,(r)/8);
		p[1]=byteAt(gb.p,(r)/8+1);
		p[2]=byteAt(gb.p,(r)/8+2);
		p[3]=byteAt(gb.p,(r)/8+3);
		q0=(p[0]&0xff);
		q=q0|((p[1]&0xff)<<8)|((p[2]&0xff)<<16)|((p[3]&0xff)<<24);
		// At most 7 bits are shifted out, leaving at least 25 valid bits, enough for the 9-bit
		// peek in inflate_fixed; bytes past the end come in as 0 through byteAt.
		q=q>>((r)%8);
		return q;
	}
	private static byte byteAt(byte[] data,int index){
		if(data==null||index<0||index>=data.length){
			return 0;
		}
		return data[index];
	}
	int inflate_fixed(t_getbit gb,byte[] op,int bo,long wlimit) {
		int wp = 0;
		do {
			// Fixed Huffman codes are stored most significant bit first, so the next 9 stream bits
			// are reversed before comparing; shorter codes are then right-shifted to drop the bits
			// they don't use.
			int b = revn(showbit(gb),9);
			int z;
			if (b < 0x60) {
				// range 256 -279 : 0000 000 - 0010 111
				//                  7bit, prefix: 0000 ~ 0010
				b = (b>>2)+256;
				dumpbits(gb,7);
			}
			else if (b < 0x19*0x10) {
				// range 0-143, 280-287
				// 0-143 : 0011 0000 - 1011 1111
				//         8bit, prefix 0011 ~ 1011
				// 280-287 : 1100 0000 - 1100 0111
				b >>=1;
				if (b < 0xC0) b -= 0x30;
				else {
					b =b - 0xC0 + 0x118;  
				}
				dumpbits(gb,8);
			}
			else {  
				// range 144-255 : 9bit
				b = b- 0x190 + 0x90;
				dumpbits(gb,9);
			}
			// The value returned is the number of bytes this block wrote, counted from bo.
			if (b == 256) return wp;// end block
			if (b >= 256) {	    // LZ77 prefixed
				if (b > 285) return -3;
				b -= 257;
				z = tbl_lee[b];
				//copylen
				b = tbl_lel3[b] + 3 + getbits(gb, z);
				// Distance codes are 5 bits, reversed like the literal codes; e.g. code 4 has base
				// 5 and one extra bit, giving distance 5 or 6.
				int dcode = revn(getbits(gb,5),5);
				if (dcode >= tbl_dd.length || dcode >= tbl_de.length) return -3;
				z = tbl_de[dcode];
				//distance
				z= (tbl_dd[dcode])+getbits(gb,z);
				// Copying one byte at a time lets a distance shorter than the length repeat bytes
				// written by this same copy; e.g. distance 1 with length 4 repeats the last byte
				// four times. Back references may reach into earlier blocks, but not before index
				// 0 of op.
				do {
					if(bo+wp>=op.length){
						return -1;
					}
					if(bo+wp-z<0){
						return -1;
					}
					op[bo+wp] = op[bo+wp - z];
					wp++;
					if(wp>=wlimit){  
						return -1;
					} 
				} while (--b>0);
				continue;
			}
			if(bo+wp<0||bo+wp>=op.length){
				return -1;
			}
			op[bo+wp++] =(byte)( (b & 0xFF));
		} while (wp < wlimit);
		// Reaching wlimit without an end-of-block code counts as failure.
		return -1;
	}
	int calcrc32(byte[] data,int len){
		int crc32 = -1;
		int i = 0;
		while( len-- > 0 ){
			byte b = data[i++];
			for( int j = 8; j > 0; --j ){
				int a = (crc32^b)&1;
				crc32 = a<<31 | (crc32>>1 ^ (a>0 ? 0xEDB88320 : 0));
				b>>=1;
			}
		}
		return ~crc32;
	}
	//  Inflate compressed data
	int gunzip(t_getbit gb,byte[] op,int len) { 
		int length=0;
		long op_limit=0x7FFFFFFF;
		int b;
		do {
			b = getbits(gb, 3);
			// Bits 1 and 2 must select the fixed-Huffman block type; other block types return -1.
			// Bit 0 marks the final block and ends the loop.
			if ((b & 0x06) != 0x02) return -1;	// unknown format
			// 고정 허프만 테이블만 지원된다.!!
			int r = inflate_fixed(gb, op, length, op_limit);
			if (r < 0) {
				return r;	// error
			}
			// Each block writes from the running total, and the remaining limit shrinks by what it
			// wrote.
			length += r;
			op_limit-=r;
		} while(1 != (b & 0x01) );
		
		getbits_bytealign(gb);
		// CRC, ISIZE 읽기
		getbits(gb, 32);
		getbits(gb, 32);
		return length;
	}
	public int gunzip(byte[]in,byte[]out,int outlen){
		t_getbit gb=new t_getbit();
		getbits_init(gb,in);
		return gunzip(gb,out,outlen);
	}
}
