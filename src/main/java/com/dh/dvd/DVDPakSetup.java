/*
 * Packs and unpacks a fixed 33-byte player settings packet: the base header, ten one-byte levels
 * and flags, then two 16-bit and two 32-bit values. toBytes and fromBytes use the same field
 * order, and key is shifted by 8 on the way out and shifted back on the way in.
 */
package com.dh.dvd;

public class DVDPakSetup extends DVDBase {
	private static final String TAG = "DVDPakSetup";
	private static final boolean DEBUG = false;

	/**
	 * The base header plus 22 bytes of fields: ten single bytes, 2+2, then 4+4.
	 */
	private static final int DATA_SETUP_SIZE = 33;

	public byte volume; // 主音量
	public byte key;
	public byte melody;
	public byte tempo; // 播放速度
	public byte echo; // 混响级别
	public byte mic; // 话筒级别
	public byte channel; // 伴唱/原唱
	public byte male;
	public byte bgv;
	public byte state;
	public short track;
	public short total;
	public int code;
	public int cmd;

	public DVDPakSetup() {
		flag = AAPP_FLAG_SETUP;
	}

	@Override
	public byte[] toBytes() {
		byte[] out = new byte[DATA_SETUP_SIZE];
		int len = toBytes( out, 0);
		
		out[len++] = volume;
		// key is signed around zero, so -3 goes out as 5, and fromBytes subtracts 8 to get it
		// back.
		out[len++] = (byte) (8 + key); // key 以 8 为偏移
		out[len++] = melody;
		out[len++] = tempo;
		out[len++] = echo;
		out[len++] = mic;
		out[len++] = channel;
		out[len++] = male;
		out[len++] = bgv;
		out[len++] = state;
		
		len = uint16ToByte( out, len, track);
		len = uint16ToByte( out, len, total);
		len = uint32ToByte( out, len, code);
		len = uint32ToByte( out, len, cmd);

		// The length check confirms every field was written before the header receives the payload
		// length.
		if (len != DATA_SETUP_SIZE) {
			throw new AssertionError();  //不匹配。
		} else {
			makePackHead( out, 0, DATA_BASE_SIZE, len - DATA_BASE_SIZE);  //重新填充。
		}

		return out;
	}

	@Override
	public boolean fromBytes(byte[] a) {
		boolean ok = true;

		// Short input or a foreign flag leaves all fields unchanged and returns false.
		if (a.length < DATA_SETUP_SIZE) {
			dumpArray("Setup", a);
			ok = false;
		} else if (a[0] != flag) {
	    	ok = false;
	    } else { 
	    	int idx = fromBytes( a, 0);
	    	volume = a[idx++];
	    	key = (byte) (a[idx++] - 8);
			melody = a[idx++];
			tempo = a[idx++];
			echo = a[idx++];
			mic = a[idx++];
			channel = a[idx++];
			male = a[idx++];
			bgv = a[idx++];
			state = a[idx++];
			track = byteToUint16( a, idx);
			idx += 2;
			total = byteToUint16( a, idx);
			idx += 2;
			code = byteToUint32( a, idx);
			idx += 4;
			cmd = byteToUint32( a, idx);
			idx += 4;
	    }
		return ok;
	}

	@Override
	public String toString() {
		return "DVDPakSetup{" + super.toString() 
			+ ", flag=" + flag 
			+ ", id=" + id
			+ ", volume=" + volume
			+ ", key=" + key
			+ ", melody=" + melody 
			+ ", tempo=" + tempo 
			+ ", echo=" + echo 
			+ ", mic=" + mic 
			+ ", channel=" + channel 
			+ ", male=" + male
			+ ", bgv=" + bgv
			+ ", state=" + state
			+ ", track=" + track
			+ ", total=" + total
			+ ", code=" + code
			+ ", cmd=" + cmd
			+ "}";
	}

}
