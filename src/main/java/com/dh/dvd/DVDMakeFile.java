/*
 * Reassembles a file that arrives as chunks in DVDPakFile packets, tracks which blocks have
 * arrived, and reports status back through App.sendString. initFile must run first to size the
 * byte buffer and the per-block flag array. addData then copies in each new chunk, and after
 * repeated duplicates it sends a bitmap of the blocks received in that chunk's area. Once every
 * flag is set, addData compares an XOR checksum with the expected one, signals the done mode, and
 * stores the data through MegaData or, if that fails, under external storage.
 */
package com.dh.dvd;

import android.os.Environment;
import android.util.Log;

import com.dh.karaoke.App;
import com.dh.mega.MegaData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DVDMakeFile {
    private static final String TAG = "DVDMakeFile";
    private static final boolean DEBUG = true;

    /**
     * Mode values that sendSetMode places in the filePos field.
     */
    public static final int D_SEND_MODE_NODATA = 0;
    public static final int D_SEND_MODE_SEND = 1;
    public static final int D_SEND_MODE_DONE = 2;

    // 数据包分块硬件发送
    public static final int DATA_BLOCK_SIZE = 128;
    /**
     * This class only ever sets it to false, when a transfer ends with either a good or a bad
     * checksum.
     */
    public boolean mIsUpdating = false;
    /**
     * Set only after a verified file has been stored; addData ignores every packet while it is
     * true.
     */
    public boolean mIsUpdateDone = false;
    public int mFileChecksum = 0;

    public int mFileSize = 0;
    public byte[] mFileData = null;

    public int mBlockSize = 0;
    /**
     * One flag per block of mBlockSize bytes; a flag turns true the first time its block's data is
     * copied in.
     */
    public boolean[] mBlockFlags = null;
    /**
     * Counts duplicate packets across all blocks, not per block, and is reset only when a status
     * bitmap is sent.
     */
    private int failed_count = 0;

    /**
     * Rebuilds the buffers for a new transfer; blockSize must be nonzero or the flag-count
     * division throws ArithmeticException. The count rounds up, so a 1000-byte file with 128-byte
     * blocks gets (1000 + 127) / 128 = 8 flags, and the last block covers only 104 bytes.
     */
    public void initFile(int fileSize, int blockSize, int fileChecksum) {
        if (DEBUG)
            Log.e(TAG, "initFile()");

        if (mFileData != null)
            mFileData = null;
        if (mBlockFlags != null)
            mBlockFlags = null;
        mIsUpdateDone = false;

        mFileSize = fileSize;
        mFileChecksum = fileChecksum;
        mFileData = new byte[this.mFileSize];

        mBlockSize = blockSize;
        mBlockFlags = new boolean[(mFileSize + mBlockSize - 1) / mBlockSize];
    }

    /**
     * Synchronized so that concurrent packets don't interleave the flag check, the copy and the
     * completion test. The flag index comes from filePos alone, so a packet's own blockSize
     * decides how many bytes are copied but not which flag is set.
     */
    public synchronized void addData(DVDPakFile fp) {
        if (mIsUpdateDone)
            return;

        // Keeps the divisions below away from zero, for example after release() has cleared the
        // size.
        if (mBlockSize == 0) {
            mBlockSize = DATA_BLOCK_SIZE;
        }

        if (!isBlockInRange(fp)) {
            if (DEBUG)
                Log.e(TAG, "block out of range:" + fp.filePos + "," + fp.blockSize);
            return;
        }

        // 第一次收到数据
        if (mBlockFlags[fp.filePos / mBlockSize] == false) {
            System.arraycopy(fp.data, 0, mFileData, fp.filePos, fp.blockSize);
            mBlockFlags[fp.filePos / mBlockSize] = true;
        } else {
            // 重复收到已有的块，超过次数后发送子区块接收状态
            if (failed_count++ > 2) {
                failed_count = 0;
                sendToSubMatrix(fp);
            }
        }

        // 升级完成
        if (getPercent() == 1000) {
            int checksum = makeCheckSum();
            if (checksum != mFileChecksum) {
                if (DEBUG)
                    Log.e(TAG, String.format("效验码错误!(%x,%x)", checksum, mFileChecksum));
                // On a mismatch mIsUpdateDone stays false and the flags stay set, so each later
                // packet reaches this check again.
                sendSetMode(D_SEND_MODE_DONE); // 结束接收, 数据有误不保存
                mIsUpdating = false;
                return;
            } else {
                if (DEBUG)
                    Log.e(TAG, String.format("效验码正确!(%x)", checksum));
            }

            sendSetMode(D_SEND_MODE_DONE); // 通知接收完成
            // Storage through MegaData is tried first; the external work path is written only when
            // that reports failure.
            boolean isSave = MegaData.writeFile("songlist.idx", mFileData, App.mThis);
            if (isSave == false) {
                SaveToFile(getWorkPath()); // 保存文件
            }
            App.reloadListFile();
            mIsUpdateDone = true;
            mIsUpdating = false;

        }

    }

    /**
     * Rejects a packet whose chunk would fall outside the buffer or the flag array, which keeps
     * the arraycopy and the flag index in addData in bounds; it also returns false before initFile
     * has run. Example: with a 1000-byte buffer, filePos 896 with blockSize 128 fails because only
     * 104 bytes remain.
     */
    private boolean isBlockInRange(DVDPakFile fp) {
        if (mFileData == null || mBlockFlags == null || fp.data == null)
            return false;
        if (fp.filePos < 0 || fp.filePos >= mFileData.length)
            return false;
        if (fp.blockSize < 0 || fp.blockSize > fp.data.length
                || fp.blockSize > mFileData.length - fp.filePos)
            return false;
        return (fp.filePos / mBlockSize) < mBlockFlags.length;
    }

    /**
     * Builds the fallback path under the external storage root, inside an ikaraoke folder.
     */
    public static String getWorkPath() { // 获取工作文件路径
        File file = Environment.getExternalStorageDirectory();
        return file.getAbsolutePath() + File.separator
                + "ikaraoke" + File.separator
                + "songlist.idx";
    }

    /**
     * Writes the current buffer to the work path whether or not the transfer is complete, and
     * returns that path.
     */
    public String doTestSave() {
        String filename = getWorkPath();
        SaveToFile(filename); // 保存文件
        return filename;
    }

    /**
     * Sends a copy of the packet with no payload, fileSize 1 and blockSize 0, keeping its filePos
     * and giving it a fresh send id; the received packet itself is left unchanged.
     */
    private void sendToCurrBlock(DVDPakFile data) {
        DVDPakFile fp = null;

        try {
            fp = data.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (fp != null) {
            fp.data = null;
            fp.fileSize = 1;
            fp.blockSize = 0;
            fp.updateSendId();
            App.sendString(DVDBase.bytesToText(fp.toBytes()));
        } else {
            if (DEBUG)
                Log.e(TAG, "fp is null");
        }
    }

    /**
     * Replies with fileSize 1 and blockSize 1, and puts the index of the next empty block, not a
     * byte offset, in filePos.
     */
    private void sendToNextBlock(DVDPakFile data) {
        DVDPakFile fp = null;

        try {
            fp = data.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (fp == null) {
            return;
        }

        fp.fileSize = 1;
        fp.blockSize = 1;
        fp.data = null;
        int pos = fp.filePos / mBlockSize; // 记录本次块号
        fp.filePos = getNextBlock(fp.filePos); // 获取下一个空的块号;
        Log.d(TAG, "Block(Now:" + pos + ",Next:" + fp.filePos + ")");
        fp.updateSendId();

        if (DEBUG) {
            Log.e(TAG, "fp:" + fp.toString());
        }
        App.sendString(DVDBase.bytesToText(fp.toBytes()));
    }

    public static final int BLOCK_PER_MAX = 1000;
    /**
     * Blocks per area: 32 bitmap bytes of 8 bits each cover 256 blocks.
     */
    private final int SUB_ARAEA_LEN = 256;

    /**
     * Sends a 32-byte summary of the whole file. The flags are split into 256 units of ceil(blocks
     * / 256) blocks each, and bit j of byte i is set when unit i * 8 + j is complete. With 1000
     * blocks a unit is 4 blocks, bit k covers blocks 4k to 4k + 3, and bits 250 to 255 stay clear.
     */
    private void sendToSnapshot(DVDPakFile data) {
        DVDPakFile fp = null;
        try {
            fp = data.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (fp == null) {
            return;
        }

        fp.fileSize = 1;
        fp.blockSize = DATA_BLOCK_SIZE / 4;
        fp.data = new byte[fp.blockSize];
        int unit = (mBlockFlags.length + SUB_ARAEA_LEN - 1)
                / SUB_ARAEA_LEN;
        for (int i = 0; i < fp.data.length; ++i) {
            fp.data[i] = 0;
            for (int j = 0; j < 8; ++j) {
                if (checkUnit((i * 8 + j) * unit, unit))
                    fp.data[i] |= (1 << j);
            }
        }
        fp.updateSendId();
        if (DEBUG) {
            Log.e(TAG, "fp:" + fp.toString());
        }

        App.sendString(DVDBase.bytesToText(fp.toBytes()));
    }

    /**
     * Sends the received-flag bitmap for the 256-block area that holds the packet's block, with
     * fileSize 1 and blockSize 2. filePos becomes that area's byte offset in a layout of 32 bytes
     * per area. Example with 128-byte blocks: filePos 38400 is block 300 in area 1, so filePos
     * becomes 32 and the bits describe blocks 256 to 511.
     */
    private void sendToSubMatrix(DVDPakFile data) {
        DVDPakFile fp = null;
        try {
            fp = data.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (fp == null) {
            return;
        }
        fp.fileSize = 1;
        fp.blockSize = 2;
        int pos = fp.filePos / mBlockSize;
        int area = pos / SUB_ARAEA_LEN;
        fp.filePos = area * SUB_ARAEA_LEN / 8;

        fp.data = new byte[DATA_BLOCK_SIZE / 4];
        for (int i = 0; i < fp.data.length; ++i) {
            fp.data[i] = 0;
            for (int j = 0; j < 8; ++j) {
                int blocks = i * 8 + j + area * SUB_ARAEA_LEN;
                // Bits for blocks past the end of the file stay clear.
                if ((blocks < mBlockFlags.length)
                        && mBlockFlags[blocks] == true)
                    fp.data[i] |= (1 << j);
            }
        }

        fp.updateSendId();
        if (DEBUG) {
            Log.e(TAG, "fp:" + fp.toString());
        }
        App.sendString(DVDBase.bytesToText(fp.toBytes()));
    }

    // 检查区间[begin,begin+len)为true 数量大于len返回true(可能大于)
    private boolean checkUnit(int begin, int len) {
        int count = 0;
        for (int i = begin; (i < (begin + len)) && (i < mBlockFlags.length); ++i) {
            if (mBlockFlags[i] == true) {
                count++;
            }
        }
        // A range cut short by the end of the array can never reach len, so a partial last unit
        // reports false even when all of its blocks are present.
        return (count >= len);
    }

    /**
     * Builds a fresh control packet whose only content is the mode in filePos, with the sizes and
     * the file checksum set to zero.
     */
    public void sendSetMode(int mode) {
        DVDPakFile fp = new DVDPakFile();
        if (DEBUG) {
            Log.e(TAG, "sendSetMode(" + mode + ")");
        }
        fp.fileSize = 0;
        fp.fileSum = 0;
        fp.blockSize = 0;
        fp.filePos = mode;
        fp.updateSendId();
        App.sendString(DVDBase.bytesToText(fp.toBytes()));
    }

    /**
     * XORs the buffer as little-endian 32-bit words, padding a short final word with zero high
     * bytes; an empty buffer gives 0. Example: bytes 01 02 03 04 05 give 0x04030201 ^ 0x00000005 =
     * 0x04030204.
     */
    public int makeCheckSum() {
        int sum = 0;
        int unit = 4;

        int len = mFileData.length;
        int len_unit = (len + unit - 1) / unit;
        for (int i = 0; i < len_unit; ++i) {
            int val = 0;
            if ((i * unit + 3) < len) {
                // The top byte needs no mask because its sign-extended bits shift past bit 31.
                val = (mFileData[i * unit] & 0xFF)
                        | ((mFileData[i * unit + 1] & 0xFF) << 8)
                        | ((mFileData[i * unit + 2] & 0xFF) << 16)
                        | (mFileData[i * unit + 3] << 24);
            } else if ((i * unit + 2) < len) {
                // The mask removes the sign extension of the last byte read into a short word.
                val = ((mFileData[i * unit] & 0xFF)
                        | ((mFileData[i * unit + 1] & 0xFF) << 8)
                        | (mFileData[i * unit + 2] << 16))
                        & 0x00FFFFFF;
            } else if ((i * unit + 1) < len) {
                val = ((mFileData[i * unit] & 0xFF)
                        | (mFileData[i * unit + 1] << 8)) & 0x0000FFFF;
            } else {
                val = mFileData[i * unit] & 0x000000FF;
            }
            sum ^= val;
        }
        if (DEBUG) {
            Log.e(TAG, String.format(">>" + "CheckSum" + ":%08x\n", sum));
        }
        return sum;
    }

    // 获取下一个空的块号
    private synchronized int getNextBlock(int now) {
        int ret = 0;
        int pos = now / mBlockSize;
        int count = mBlockFlags.length;
        while (ret < count
                && (mBlockFlags[(pos + ret) % count] != false)) {
            ret++;
        }
        return (pos + ret);
    }

    /**
     * Replaces any existing file at the path and writes the whole buffer. Returns false for a null
     * path, when createNewFile fails, or on IOException; otherwise it returns true.
     */
    public boolean SaveToFile(String filename) {
        boolean ret = false;
        if (filename == null) {
            System.err.printf("路径无效");
            return ret;
        }

        File file = new File(filename);
        if (file.exists()) {
            ret = file.delete();
            if (ret)
                Log.e(TAG, ("文件删除成功!"));
            else {
                Log.e(TAG, ("文件删除失败!"));
            }
        } else {
            if (DEBUG)
                Log.d(TAG, ("文件不存在!"));
        }
        if (DEBUG)
            Log.e(TAG, ("文件保存路径:" + file.toString()));
        try {
            File parentDirFile = file.getParentFile();
            if (parentDirFile != null) {
                // mkdirs also returns false when the folder already exists, so its result only
                // feeds a log message and the file creation below still runs.
                ret = parentDirFile.mkdirs();
                if (ret == true) {
                    if (DEBUG)
                        Log.d(TAG, ("路径创建成功!"));
                } else {
                    if (DEBUG)
                        Log.e(TAG, ("路径创建失败!"));
                }
            } else {
                if (DEBUG)
                    Log.d(TAG, ("父级目录已经存在!"));
            }
            ret = file.createNewFile();
            if (ret == false) {
                Log.e(TAG, ("文件创建失败!"));
                return ret;
            } else {
                FileOutputStream fileoutstream = null;
                fileoutstream = new FileOutputStream(file);
                fileoutstream.write(mFileData, 0, mFileData.length);
                fileoutstream.close();
                ret = true;
            }
        } catch (IOException localiooexception) {
            Log.e(TAG, ("文件创建失败!"));
            localiooexception.printStackTrace();
            return false;
        }
        if (DEBUG)
            Log.d(TAG, ("文件创建成功!"));
        return ret;
    }

    /**
     * Progress in tenths of a percent, rounded down: 7 of 8 blocks gives 7000 / 8 = 875. A
     * zero-length flag array makes the division throw ArithmeticException.
     */
    public int getPercent() {
        int count = 0;
        for (int i = 0; i < mBlockFlags.length; ++i) {
            if (mBlockFlags[i] != false)
                count++;
        }
        return (count * 1000 / mBlockFlags.length);
    }

    public int getTotalCount() {
        return mBlockFlags.length;
    }

    public int getFillCount() {
        int count = 0;
        for (int i = 0; i < mBlockFlags.length; ++i) {
            if (mBlockFlags[i] != false)
                count++;
        }
        return count;
    }

    /**
     * Drops the buffers and sizes but leaves mIsUpdating and failed_count as they are; initFile
     * must run again before addData will accept data.
     */
    public void release() {
        mIsUpdateDone = false;
        mFileChecksum = 0;

        mFileSize = 0;

        mBlockFlags = null;
        mBlockSize = 0;
        mFileData = null;
    }

}
