/*
 * Decrypts buffers whose first 2048 bytes hold a header with a four-byte id, a 256-entry byte
 * substitution table and a 1024-byte XOR table. CyptoHead holds those tables. cyp_Buff_ResInit
 * parses them from a header, and cyp_Data_Check matches the id against the head's CryptoKey.
 * cyp_Buff_ResBlock then undoes the XOR with the key's own bytes and the header table, followed by
 * the substitution, in 1024-byte chunks. CryptoData keeps one current head, and DataCheck swaps it
 * to whichever known key matches a buffer, so resAll uses the first key unless DataCheck ran
 * before it.
 */
package com.dh.data;

import android.util.Log;

import com.dh.mega.MegaData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

public class CryptoData {
    private static final boolean DEBUG = false;
    private static final int CYP_MAX_KEY = 1024;
    private static final int CYP_MAX_REP = 256;

    /**
     * Pairs a four-byte id expected at the start of a header with the key bytes XORed into data
     * for that id.
     */
    private static class CryptoKey {
        byte[] head;
        byte[] keys;
        CryptoKey(byte[] hd, byte[] ky){
            head = hd;
            keys = ky;
        }
    }

    public static class CyptoHead {
        public byte[] uFileId;  //4
        public int uVersion;    //4
        public short uYear;     //2
        public byte uMonth;
        public byte uDay;
        public byte uHour;
        public byte uMin;
        public byte uSec;
        public byte reserved;

        public int uSize;
        public int uRepCnt;
        /**
         * Substitution table; cyp_Rep_MakeTbl fills it with every byte value exactly once, and a
         * header read replaces it.
         */
        public byte[] ArrRep = new byte[CYP_MAX_REP];
        public int uKey1Cnt;
        public byte[] ArrKey1;
        public int uKey2Cnt;
        /**
         * Second XOR table, sized so that one 1024-byte block uses each entry once.
         */
        public byte[] ArrKey2 = new byte[CYP_MAX_KEY];

        private CryptoKey mKey = null;
        public void dump() {
        }

        /**
         * Builds a fresh head with version 1, the current time, a random permutation and a random
         * second key, all of which cyp_Buff_ResInit later overwrites when a header is parsed.
         */
        public CyptoHead(CryptoKey cryptoKey)
        {
            mKey = cryptoKey;
            uFileId = new byte[4];
            uFileId[0] = cryptoKey.head[0];
            uFileId[1] = cryptoKey.head[1];
            uFileId[2] = cryptoKey.head[2];
            uFileId[3] = cryptoKey.head[3];
            uVersion = 1;
            uRepCnt = 0;
            uKey2Cnt = 0;
            uYear = 0;
            uMonth = 0;
            uDay = 0;
            uHour = 0;
            uMin = 0;
            uSec = 0;
            uSize = 0;
            reserved = 0;
            Date tm = new Date();
            // Year is years since 1900 and month is zero-based, as java.util.Date's getters return
            // them.
            uYear = (short)tm.getYear();
            uMonth = (byte)tm.getMonth();
            uDay = (byte)tm.getDay();
            uHour = (byte)tm.getHours();
            uMin = (byte)tm.getMinutes();
            uSec = (byte)tm.getSeconds();

            // uRepCnt and uKey2Cnt were zeroed above, and both builders append from the current
            // count.
            cyp_Rep_MakeTbl();
            ArrKey1 = cryptoKey.keys;
            uKey1Cnt = cryptoKey.keys.length;
            cyp_Key_MakeTbl();
        }


        // Returns the 1-based position of n in the substitution table, or 0 if absent
        public int cyp_Rep_FindData(byte n)
        {
            int i ;
            int cnt = 0;
            boolean found = false;
            // Only the first uRepCnt entries are searched, so while the table is being built,
            // unfilled slots never count as matches.
            for  (i = 0; i < uRepCnt; i++) {
                if (ArrRep[i] == n) {
                    found = true;
                    break;
                }
            }
            if (found) cnt = i + 1;
            return cnt;
        };

        public void cyp_Rep_MakeTbl()
        {
            Random m_random = new SecureRandom();

            // Duplicate draws are rejected, so the loop ends only once all 256 distinct values are
            // present, and later slots take more draws on average.
            while (uRepCnt < CYP_MAX_REP)
            {
                byte n = (byte)(m_random.nextInt() & 0xff);
                if (cyp_Rep_FindData(n) == 0) {
                    ArrRep[uRepCnt++] = n;
                }
            }
        }

        public void cyp_Key_MakeTbl()
        {
            Random m_random = new SecureRandom();

            // Unlike the substitution table, repeats are allowed here; uKey2Cnt ends at 1024 only
            // if it started at zero.
            for (int i = 0; i < CYP_MAX_KEY; i++)
            {
                byte n = (byte)(m_random.nextInt()&0xff);
                {
                    ArrKey2[uKey2Cnt++] = n;
                }
            }
        }

        public int cyp_Data_DoRep(byte[] buf, int start, int sz)
        {
            for (int i = 0; i < sz; i++)
            {
                byte n = buf[i + start];
                // The byte is masked to 0..255 before indexing because Java bytes are signed; for
                // example 0xF0 (-16) indexes entry 240.
                buf[i+start] = ArrRep[n & 0xff];
            }
            return 1;
        }

        public int cyp_Data_DoKey(byte[] buf, int start, int sz)
        {
            for (int i = 0; i < sz; i++)
            {
                byte n = buf[i + start];
                // Key positions restart at zero on each call because i counts from start, not from
                // the buffer's beginning; a zero uKey1Cnt or uKey2Cnt makes the modulo throw
                // ArithmeticException.
                n = (byte)(n ^ ArrKey1[i % uKey1Cnt]);
                n = (byte)(n ^ ArrKey2[i % uKey2Cnt]);
                buf[i + start]= n;
            }
            return 1;
        }

        public int cyp_Data_RsRep(byte[] buf, int start, int sz)
        {
            for (int i = 0; i < sz; i++)
            {
               byte n =  buf[i + start];
               // Inverts cyp_Data_DoRep by lookup: if ArrRep[5] is 0x9C, FindData(0x9C) returns 6
               // and 6 - 1 gives 5. Subtraction binds tighter than &, so a byte that is not found
               // yields (0 - 1) & 0xff, which is 0xFF.
               n = (byte)(cyp_Rep_FindData(n) - 1 & 0xff);
               buf[i + start] = n;
            }
            return 1;
        }

        public int cyp_Data_RsKey(byte[] buf, int start, int sz)
        {
            for (int i = 0; i < sz; i++)
            {
                byte n = buf[i + start];
                // XOR with the same key bytes at the same positions undoes cyp_Data_DoKey, and the
                // order of the two XORs does not change the result.
                n = (byte)(n ^ ArrKey2[i % uKey2Cnt]);
                n = (byte)(n ^ ArrKey1[i % uKey1Cnt]);
                buf[i + start] = n;
            }
            return 1;
        }

        public boolean cyp_Data_Check()
        {
            android.util.Log.d("Commands" , String.format( "Head[%02x,%02x,%02x,%02x]",uFileId[0],uFileId[1],uFileId[2],uFileId[3]));
            // Matches on the id and version only, comparing what cyp_Buff_ResInit read from the
            // buffer against this head's key.
            return ((uFileId[0] == mKey.head[0]) && (uFileId[1] == mKey.head[1]) && (uFileId[2] == mKey.head[2]) && (uFileId[3] == mKey.head[3])) && (uVersion == 1);
        }

        /**
         * Parses the header little-endian from the start of src into this head; synchronized keeps
         * two parses on the same head from interleaving their field writes.
         */
        public synchronized int cyp_Buff_ResInit(byte[] src)
        {
            ByteStream bs = new ByteStream();
            try
            {
                bs.setData(src, src.length);
                uFileId[0] = (byte)bs.readLeUint8();
                uFileId[1] = (byte)bs.readLeUint8();
                uFileId[2] = (byte)bs.readLeUint8();
                uFileId[3] = (byte)bs.readLeUint8();
                uVersion  = bs.readLeUint32();
                uYear  = (short)bs.readLeUint16();
                uMonth = (byte)bs.readLeUint8();
                uDay = (byte)bs.readLeUint8();
                uHour = (byte)bs.readLeUint8();
                uMin = (byte)bs.readLeUint8();
                uSec = (byte)bs.readLeUint8();
                reserved = (byte)bs.readLeUint8();
                uSize = bs.readLeUint32();
                uRepCnt = bs.readLeUint32();
                // With counts of 256 and 1024, the fields read up to the end of the second table
                // stop at byte 1316, inside the 2048-byte header block.
                int i = 0;
                for (i = 0;i < uRepCnt;i++)
                {
                    ArrRep[i] = (byte)bs.readLeUint8();
                }
                uKey1Cnt = bs.readLeUint32();
                // A four-byte field after the key1 count is read and discarded; key1 always comes
                // from the head's CryptoKey, never from the buffer.
                bs.readLeUint32();
                uKey1Cnt = mKey.keys.length;
                ArrKey1 = mKey.keys;
                uKey2Cnt = bs.readLeUint32();
                for(i = 0;i < uKey2Cnt;i++)
                {
                    ArrKey2[i] = (byte)bs.readLeUint8();
                }
                dump();
                // Counts are forced to the table sizes so later searches and modulo steps use the
                // full tables regardless of the counts stored in the header.
                uRepCnt = CYP_MAX_REP;
                uKey2Cnt = CYP_MAX_KEY;

            }
            catch (Exception e)
            {
            }
            // A read failure lands in the empty catch, leaving the fields read so far, and the
            // method still returns 1.
            bs.destory();
            return 1;
        }

        /**
         * Decrypts szSrc bytes of pSrc into the same offsets of pDst, which must hold at least
         * szSrc bytes; returns szSrc + 1, or 0 when either buffer is null.
         */
        public int cyp_Buff_ResBlock(byte[] pDst, byte[] pSrc, int szSrc)
        {
            int ipDst = 0;
            int ipSrc = 0;
            int uPos = ipDst;
            int uBlockSize;
            if (pDst == null || pSrc == null) return 0;
            while (uPos < szSrc)
            {
                // Chunks of at most 1024 bytes restart the key positions, aligning the second key
                // with each chunk; for example 2500 bytes run as 1024, 1024 and 452, returning
                // 2501.
                if (szSrc - uPos >= CYP_MAX_KEY) uBlockSize = CYP_MAX_KEY; else uBlockSize = szSrc - uPos;
                CryptoData.memcpy(pDst, ipDst, pSrc, ipSrc, uBlockSize);
                if (uBlockSize > 0)
                {
                    this.cyp_Data_RsKey(pDst, ipDst, uBlockSize);
                    this.cyp_Data_RsRep(pDst, ipDst, uBlockSize);
                    ipSrc += uBlockSize;
                    ipDst += uBlockSize;
                }
                uPos += uBlockSize;
            }
            return uPos + 1;
        }

        public int cyp_Buff_ResAll(byte[] pDst, byte[] pSrc, int szSrc)
        {
            CyptoHead m_head = this;
            // Inputs shorter than the 2048-byte header are rejected with 0 before any parsing.
            if (pDst == null || pSrc == null || szSrc < 2048) return 0;
            m_head.cyp_Buff_ResInit(pSrc);
            if (m_head.cyp_Data_Check())
            {
                int uPos = 2048; // size of the header block
                m_head.uRepCnt = CYP_MAX_REP;
                m_head.uKey2Cnt = CYP_MAX_KEY;
                // The payload is everything after the header, so pDst needs szSrc - 2048 bytes; a
                // 5000-byte source decrypts 2952 bytes.
                byte[] sNew = new byte[szSrc - uPos];
                System.arraycopy(pSrc, uPos, sNew, 0, szSrc - uPos);
                m_head.cyp_Buff_ResBlock(pDst, sNew, szSrc - uPos);
                return 1;
            }
            return 0;
        }

         }

    /**
     * Takes C-style argument order, destination first, and maps it onto System.arraycopy's
     * source-first order; returns the length copied.
     */
    public static int memcpy(byte[] d, int dStart, byte[] s, int sStart, int l) {
        System.arraycopy(s,sStart,d,dStart,l);
        return l;
    }

    private CyptoHead m_head = null;
    private static final byte[] g_xuho_head_id = {'X', 'U', 'H', 'O'};
    private static final byte[] g_xuho_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    private static final byte[] g_zxdz_head_id = {'Z', 'X', 'D', 'Z'};
    private static final byte[] g_zxdz_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    private static final byte[] g_hcd_head_id = {'H', 'C', 'D', 'R'};
    private static final byte[] g_hcd_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    private static final byte[] g_modix_head_id = { (byte)0xfa, (byte)0xfb, (byte)0xfc, (byte)0xdf };
    private static final byte[] g_modix_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    private static final byte[] g_oris_head_id = {'O', 'R', 'I', 'S'};
    private static final byte[] g_oris_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    private static final byte[] g_ronamax_head_id = {'R', 'O', 'N', 'A'};
    private static final byte[] g_ronamax_cyp_key1 = {
			'P','L','A','C','E','H','O','L','D','E','R','_','K','E','Y',0x0a,0x00
	};

    /**
     * Known id and key pairs, in the order DataCheck tries them; the constructor starts with the
     * first.
     */
    private CryptoKey[] arrayKeys = { 	(new CryptoKey(g_xuho_head_id, g_xuho_cyp_key1)),
			(new CryptoKey(g_zxdz_head_id, g_zxdz_cyp_key1)),
			(new CryptoKey(g_modix_head_id, g_modix_cyp_key1)),
			(new CryptoKey(g_hcd_head_id, g_hcd_cyp_key1)),
			(new CryptoKey(g_oris_head_id, g_oris_cyp_key1)),
			(new CryptoKey(g_ronamax_head_id, g_ronamax_cyp_key1))
    };

    // Reads the header of an encrypted buffer into the current head
    public boolean init(byte[] s) {
        // Always returns true; whether the header matches is checked only by DataCheck or resAll.
        m_head.cyp_Buff_ResInit(s);
        return true;
    }

    // Decrypts a block with the tables of the current head
    public boolean resBlock(byte[] d, byte[] s, int l) {

        m_head.cyp_Buff_ResBlock(d, s, l);
        return true;
    }
    public  boolean resAll(byte[] d, byte[] s) {

        // True only when the header matched the current head's key; d must hold s.length - 2048
        // bytes.
        return m_head.cyp_Buff_ResAll(d, s, s.length) == 1;
    }

    public CryptoData()
    {
        // Starts with the first known key; DataCheck replaces this head when another key matches.
        m_head = new CyptoHead(arrayKeys[0]);
    }

    // Tries every known key until one matches the buffer's header
    public boolean DataCheck(byte[] s){
        final boolean ret = false;
        // Buffers shorter than the 2048-byte header are logged and reported as not matching.
        if (s.length >= 2048){

            // Each attempt builds a new head for that key and parses the header into it. On a
            // match, m_head stays bound to that key for later resAll or resBlock calls; when none
            // matches, m_head is left on the last key tried.
            for (int i = 0; i < arrayKeys.length; i++)
            {
                m_head = new CyptoHead(arrayKeys[i]);
                m_head.cyp_Buff_ResInit(s);
                if ( m_head.cyp_Data_Check())
                {
                    Log.e("Commands" , "加密的...");
                    return true;
                }
            }
        } else {
            Log.e("Commands" , "解密长度不对！");
        }

        return ret;
    }

    public static void main(String atag[]) {
        try {
            // Decrypts the file MEGIDX with the first key's head into OUTIDX, dropping the
            // 2048-byte header, then loads OUTIDX through MegaData and dumps it.
            FileInputStream fis = new FileInputStream("MEGIDX");
            FileOutputStream fos = new FileOutputStream("OUTIDX");
            // available() is used as the whole file length, and the output buffer is that length
            // minus the header.
            int l = fis.available();
            byte[] b = new byte[l];
            byte[] d = new byte[l-2048];
            fis.read(b);
            CryptoData cd = new CryptoData();
            cd.resAll(d ,b);
            fos.write(d);
            fis.close();
            fos.close();
        } catch (IOException e) {
        }
        MegaData md = new MegaData();
        // Dumps and releases only when LoadIndex reports a non-negative result.
        if (md.LoadIndex("OUTIDX") >= 0) {
            md.dump();
            md.release();
        }
    }
}
