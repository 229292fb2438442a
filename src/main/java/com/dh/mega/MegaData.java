/*
 * Parses a binary song index into in-memory lists, and answers song and singer searches over those
 * lists. LoadIndex or LoadDataByArray reads the bytes and runs CryptoData when the data is
 * recognised. It then hands a ByteStream to doParse, which fills the lists, sorts several of them,
 * and builds the singer tag map that the search methods depend on. Song searches rebuild the
 * shared arrSearchList and singer searches rebuild arrSearchSinger, so each search replaces the
 * previous result. The whole object can also be cached with Java serialization through saveData
 * and loadData. LoadMidiFile and LoadMp3File copy one song's payload out of an archive file into
 * an output file.
 */
package com.dh.mega;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.dh.codes.PingyinSet;
import com.dh.codes.TranslatSet;
import com.dh.codes.VietnamCode;
import com.dh.data.BitOp;
import com.dh.data.ByteStream;
import com.dh.data.CryptoData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@SuppressLint("SdCardPath")
public class MegaData extends MegaBase implements Serializable {

    /**
     * Changing this value makes previously saved objects fail readObject with
     * InvalidClassException, in which case loadData prints the trace and returns null.
     */
    private static final long serialVersionUID = 18680399436L;
    private static final String TAG = "MegaData";

    private static final boolean DEBUG = false;
    private static final boolean DEBUG_IDX = false;
    private static final boolean DEBUG_SEARCH = false;
    private static final boolean DEBUG_MORE = false;

    public void dump() {
    }

    private void dump_search() {
    }

    /**
     * Every list below is filled by doParse, and each element's idTag is its position at the
     * moment it was parsed. arrSingerName, arrSongName, arrSongWord and arrSongStyle are sorted
     * afterwards, so in those lists position no longer equals idTag; the find* methods and
     * FastFindSingerByTag look elements up by idTag instead of by position.
     */
    private ArrayList<MegaSingerType> arrSingerType = new ArrayList<MegaSingerType>();
    private ArrayList<MegaSingerWord> arrSingerWord = new ArrayList<MegaSingerWord>();
    private ArrayList<MegaSinger> arrSingerName = new ArrayList<MegaSinger>();
    /**
     * Song searches add references to these same MegaSong objects into arrSearchList, so a flag
     * such as selected or favorite set on a search result is also visible through arrSongName.
     */
    public ArrayList<MegaSong> arrSongName = new ArrayList<MegaSong>();
    private ArrayList<MegaWord> arrSongWord = new ArrayList<MegaWord>();
    private ArrayList<MegaLetter> arrSongChar = new ArrayList<MegaLetter>();
    public ArrayList<MegaLanguage> arrSongLanguage = new ArrayList<MegaLanguage>();
    public ArrayList<MegaStyle> arrSongStyle = new ArrayList<MegaStyle>();
    /**
     * Result of the most recent song search; each search method clears it first, except when it
     * returns -1 early on a null argument, in which case the old result stays.
     */
    public ArrayList<MegaSong> arrSearchList = new ArrayList<MegaSong>();
    /**
     * Result of the most recent singer search, rebuilt by doSearchSinger and doSearchSingerMask.
     */
    public ArrayList<MegaSinger> arrSearchSinger = new ArrayList<MegaSinger>();
    /**
     * Charset passed to TranslatSet for song-word, singer-word and singer-type names, and for
     * singer names that no song ever referenced; language and style names are decoded as GBK
     * instead.
     */
    private String m_convertCharset = "VNI-WIN";
    /**
     * Set by each load from the ByteStream that is actually parsed; after decryption that stream
     * is 2048 bytes shorter than the input, so m_FileSize is the parsed length rather than the
     * file length.
     */
    private int m_Checksum = 0;
    private int m_FileSize = 0;

    /**
     * Returns null when the path is missing or is not a regular file, or when opening or
     * deserializing fails; IO and class errors are printed and never thrown to the caller.
     */
    public static MegaData loadData(String sPath) {
        MegaData data = null;
        File f = new File(sPath);
        if (f.exists() && f.isFile()) {
            FileInputStream fi = null;
            ObjectInputStream si = null;
            try {
                fi = new FileInputStream(sPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // resolveClass runs for every class descriptor in the stream, superclasses
                // included, so each one must pass isStoredClass before any class is loaded; a
                // rejected name ends readObject with InvalidClassException.
                si = new ObjectInputStream(fi) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        if (!isStoredClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class in stored data");
                        }
                        return super.resolveClass(desc);
                    }
                };
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (si != null) {
                try {
                    data = (MegaData) si.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The object stream is closed before the file stream it wraps; closing the file stream
            // afterwards covers the case where the object stream was never created.
            if (si != null) {
                try {
                    si.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Strips array prefixes and then the reference-type wrapper before checking the name. For
     * "[Lcom.dh.mega.MegaSong;" both "[" and the L...; wrapper are removed, leaving
     * "com.dh.mega.MegaSong", which passes. For "[I" only "I" is left, and a one-character
     * remainder is a primitive array type code. java.lang.Number is listed because it appears in
     * the stream as the superclass descriptor of the boxed number types.
     */
    private static boolean isStoredClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true; // array of a primitive type
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        return n.startsWith("com.dh.")
                || n.equals("java.util.ArrayList")
                || n.equals("java.lang.String")
                || n.equals("java.lang.Number")
                || n.equals("java.lang.Integer")
                || n.equals("java.lang.Long")
                || n.equals("java.lang.Short")
                || n.equals("java.lang.Byte")
                || n.equals("java.lang.Boolean")
                || n.equals("java.lang.Character")
                || n.equals("java.lang.Float")
                || n.equals("java.lang.Double");
    }

    /**
     * Writes only over an existing regular file: a missing path or a directory prints a message
     * and returns false. FileOutputStream truncates the file before the new object is written.
     * IOExceptions from opening or writing propagate to the caller.
     */
    public static boolean saveData(String sPath, MegaData d) throws IOException {
        boolean saved = false;
        File f = new File(sPath);
        if (!f.exists()) {
            System.out.print("文件不存在！");
        } else if (!f.isFile()) {
            System.out.print("目录已经存在！");
        } else {
            FileOutputStream fo = new FileOutputStream(sPath);
            ObjectOutputStream so = new ObjectOutputStream(fo);
            so.writeObject(d);
            so.close();
            fo.close();
            saved = true;
        }
        return saved;
    }

    /**
     * Empties the nine loaded and search lists and zeroes the checksum and size. Only this method
     * is synchronized, so it does not keep out a search or load that another thread is running at
     * the same time.
     */
    public synchronized void release() {
        arrSingerType.clear();
        arrSingerWord.clear();
        arrSingerName.clear();
        arrSongName.clear();
        arrSongWord.clear();
        arrSongLanguage.clear();
        arrSongStyle.clear();
        arrSearchList.clear();
        arrSearchSinger.clear();
        m_FileSize = 0;
        m_Checksum = 0;
    }

    // 只要含搜索字符即可
    private static boolean doMaskCheck(String sText, String sMask) {
        if (sMask != null) {
            if (sMask.length() == 0) {
                return true;
            }
        } else {
            return true;
        }
        String _text = sText.toUpperCase();
        String _mask = sMask.toUpperCase();
        return _text.contains(_mask);
    }

    /**
     * The mask is used exactly as passed; callers here uppercase it first. Only the song and
     * singer names are uppercased before their substring tests. The code and initials fields are
     * matched with startsWith as stored, so they hit only when they share the mask's case. The
     * tests run in order and the first hit returns true. For example, code "12345" with mask "123"
     * succeeds on the first test.
     */
    private static boolean doFirstAndIncludeCheck(String _code,
                                                  String _name,
                                                  String _firstName,
                                                  String _shortName,
                                                  String _singer,
                                                  String _firstSinger,
                                                  String _shortSinger,
                                                  String sMask) {
        String m_name = _name.toUpperCase();
        String m_singer = _singer.toUpperCase();
        String _mask = sMask;

        if (_mask == null) {
            return true;
        }
        else if (_mask.length() == 0) {
            return true;
        }
        else {
            if (_code.startsWith(_mask))
                return true;

            if (_firstName.startsWith(_mask))
                return true;

            if (_shortName.startsWith(_mask))
                return true;

            if (m_name.contains(_mask))
                return true;

            if (m_singer.contains(_mask))
                return true;

            if (_firstSinger.startsWith(_mask))
                return true;

            if (_shortSinger.startsWith(_mask))
                return true;
        }
        return false;
    }

    /**
     * Prefix tests only, on the song code, the uppercased song name and the song's initials; the
     * result does not depend on any of the three singer arguments. Null or empty masks match
     * everything, as in the including variant.
     */
    public static boolean doFirstNoIncludeCheck(String _code,
                                                String _name,
                                                String _firstName,
                                                String _shortName,
                                                String _singer,
                                                String _firstSinger,
                                                String _shortSinger,
                                                String sMask)
    {
        String m_name = _name.toUpperCase();
        String m_singer = _singer.toUpperCase();
        String _mask = sMask;
        if (_mask == null) {
            return true;
        }
        else if (_mask.length() == 0) {
            return true;
        }
        else {
            if (_code.startsWith(_mask))
                return true;

            if (m_name.startsWith(_mask))
                return true;

            if (_firstName.startsWith(_mask))
                return true;

            if (_shortName.startsWith(_mask))
                return true;
        }
        return false;
    }

    /**
     * Dispatches on the varType key and returns the number of songs placed in arrSearchList. It
     * returns -1 when either argument is null, and 0 with an empty list for an unrecognised key.
     * Keys that parse varValue as an int throw NumberFormatException on non-numeric text.
     */
    public int doSearchSong(String varType, String varValue) {
        int i = -1;
        int idFind = -1;

        if (varType == null || varValue == null)
            return i;

        arrSearchList.clear();

        if (varType.compareToIgnoreCase("歌曲编号") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).code == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手名称") == 0) {
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).name.equalsIgnoreCase(varValue)) {
                    idFind = arrSingerName.get(i).idTag;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idSinger == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲字母") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idNumber == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲字数") == 0) {
            for (i = 0; i < arrSongWord.size(); i++) {
                if (arrSongWord.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongWord.get(i).number;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idNumber == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲字数=") == 0) {
            idFind = Integer.valueOf(varValue).intValue();
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idNumber == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲语言") == 0) {
            for (i = 0; i < arrSongLanguage.size(); i++) {
                if (arrSongLanguage.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongLanguage.get(i).idTag;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idLanguage == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲类别") == 0) {
            for (i = 0; i < arrSongStyle.size(); i++) {
                if (arrSongStyle.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongStyle.get(i).code;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idStyle == idFind) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("已点歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).selected) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("喜爱歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).favorite) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("全部歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                arrSearchList.add(arrSongName.get(i));
            }
        }
        // The loop counter is reused for the result: the return value is the size of
        // arrSearchList, not the last loop index.
        i = arrSearchList.size();

        return i;
    }

    // 只要含搜索字符即可
    public int doSearchSongMask(String varType, String varValue, String varMask) {
        int i = -1;
        int idFind = -1;

        if (varType == null || varValue == null)
            return i;

        arrSearchList.clear();

        if (varType.compareToIgnoreCase("歌曲编号") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).code == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手名称") == 0) {
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSingerName.get(i).idTag;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idSinger == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲字母") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idNumber == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲字数") == 0) {
            for (i = 0; i < arrSongWord.size(); i++) {
                if (arrSongWord.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongWord.get(i).number;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idNumber == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲语言") == 0) {
            for (i = 0; i < arrSongLanguage.size(); i++) {
                if (arrSongLanguage.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongLanguage.get(i).idTag;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idLanguage == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌曲类别") == 0) {
            for (i = 0; i < arrSongStyle.size(); i++) {
                if (arrSongStyle.get(i).name.compareTo(varValue) == 0) {
                    idFind = arrSongStyle.get(i).code;
                    break;
                }
            }
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).idStyle == idFind
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("已点歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).selected
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("喜爱歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                if (arrSongName.get(i).favorite
                        && doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("全部歌曲") == 0) {
            for (i = 0; i < arrSongName.size(); i++) {
                if (doMaskCheck(arrSongName.get(i).name, varMask)) {
                    arrSearchList.add(arrSongName.get(i));
                }
            }
        }
        i = arrSearchList.size();

        return i;
    }

    /**
     * Runs the same filters as doSearchMoreById but only counts the matches, leaving arrSearchList
     * untouched. Language, style and singer ids are 1-based, and 0 means no filter: idLanguage 3
     * keeps songs whose stored idLanguage is 2. Word count and type are compared unchanged.
     * FastFindSingerInit must have run, which doParse does, before the mask filters look up
     * singers.
     */
    public int doSearchOnlyCount(int idLanguage,//语言
                                 int idStyle,//风格
                                 int idSinger, //歌手
                                 int idWord, //歌曲字数
                                 int idType,//类型
                                 int idTitle,//搜索标题
                                 String strFirstChar,
                                 String strSearchData)
    {
        int count = 0;

        for (int i = 0; i < arrSongName.size(); i++) {
            MegaSong ms = arrSongName.get(i);

            if (idLanguage != 0) {
                if (ms.idLanguage != (idLanguage - 1)) {
                    continue;
                }
            }
            if (idStyle != 0) {
                if (ms.idStyle != (idStyle - 1)) {
                    continue;
                }
            }
            if (idWord != 0) {
                if (ms.idNumber != idWord) {
                    continue;
                }
            }
            if (idSinger != 0) {
                if (ms.idSinger != (idSinger - 1)) {
                    continue;
                }
            }
            if (idType != 0) {
                if (ms.type != idType) {
                    continue;
                }
            }

            //filter_first
            if (strFirstChar != null) {
                if (!strFirstChar.isEmpty() && !(strFirstChar.equalsIgnoreCase("0"))) {
                    String s = PingyinSet.getFirstLetter(ms.name);
                    s = s.toUpperCase();
                    if (!s.startsWith(strFirstChar)) {
                        continue;
                    }
                }
            }

            //filter_mask
            if (strSearchData != null) {
                if (!strSearchData.isEmpty()) {
                    // With idTitle 1 the mask is searched in one concatenated string of name, code
                    // and singer name. Name "ABC", code 1024 and singer "XY" give "ABC1024XY", so
                    // a mask such as "C10" that spans a boundary also matches. Any idTitle other
                    // than 1 or 2 ignores the mask.
                    if (idTitle == 1) //歌曲
                    {
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String m_match = ms.name + ms.code + mn.name;

                        if (!doMaskCheck(m_match, strSearchData)) {
                            continue;
                        }
                    } else if (idTitle == 2) //歌手
                    {
                        String _singer;
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String _first = PingyinSet.getFirstLetter(mn.name);
                        if (_first == null) {
                            _singer = mn.name;
                        } else {
                            _singer = _first;
                        }

                        if (!doMaskCheck(_singer, strSearchData)) {
                            continue;
                        }
                    }
                }
            }

            count++;
        }
        return count;
    }

    /**
     * Applies the same filter chain as doSearchOnlyCount but collects the songs into
     * arrSearchList. isPass is never cleared, so every song that survives the continue statements
     * is added, in arrSongName's sorted order.
     */
    private int doSearchMoreById(int idLanguage,//语言
                                 int idStyle,//风格
                                 int idSinger, //歌手
                                 int idWord, //歌曲字数
                                 int idType,//类型
                                 int idTitle,//搜索标题
                                 String strFirstChar,
                                 String strSearchData)

    {
        arrSearchList.clear();

        for (int i = 0; i < arrSongName.size(); i++) {
            MegaSong ms = arrSongName.get(i);
            boolean isPass = true;

            if (idLanguage != 0) {
                if (ms.idLanguage != (idLanguage - 1)) {
                    continue;
                }
            }
            if (idStyle != 0) {
                if (ms.idStyle != (idStyle - 1)) {
                    continue;
                }
            }
            if (idWord != 0) {
                if (ms.idNumber != idWord) {
                    continue;
                }
            }
            if (idSinger != 0) {
                if (ms.idSinger != (idSinger - 1)) {
                    continue;
                }
            }
            if (idType != 0) {
                if (ms.type != idType) {
                    continue;
                }
            }

            //filter_first
            if (strFirstChar != null) {
                if (!strFirstChar.isEmpty() && !(strFirstChar.equalsIgnoreCase("0"))) {
                    String s = PingyinSet.getFirstLetter(ms.name);
                    if (!s.toUpperCase().startsWith(strFirstChar)) {
                        continue;
                    }
                }
            }

            //filter_mask
            if (strSearchData != null) {
                if (!strSearchData.isEmpty()) {
                    if (idTitle == 1) //歌曲
                    {
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String m_match = ms.name + ms.code + mn.name;

                        if (!doMaskCheck(m_match, strSearchData)) {
                            continue;
                        }
                    } else if (idTitle == 2) //歌手
                    {
                        String _singer;
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String _first = PingyinSet.getFirstLetter(mn.name);
                        if (_first == null) {
                            _singer = mn.name;
                        } else {
                            _singer = _first;
                        }

                        if (!doMaskCheck(_singer, strSearchData)) {
                            continue;
                        }
                    }
                }
            }

            if (isPass) {
                arrSearchList.add(ms);
            }
        }
        return arrSearchList.size();
    }

    // prefix match on code and initials, substring match on song and singer names
    public int doSearchMoreByFirst(int idLanguage,//语言
                                   int idStyle,//风格
                                   int idSinger, //歌手
                                   int idWord, //歌曲字数
                                   int idType,//类型
                                   int idTitle,//搜索标题
                                   String strFirstChar,
                                   String strSearchData) {

        // The mask is uppercased once before the loop, which doFirstAndIncludeCheck relies on
        // because it compares its mask without changing case.
        String s = strSearchData != null ? strSearchData.toUpperCase() : null;

        arrSearchList.clear();

        boolean isPass;

        for (int i = 0; i < arrSongName.size(); i++) {
            MegaSong ms = arrSongName.get(i);
            isPass = true;

            if (idLanguage != 0) {
                if (ms.idLanguage != (idLanguage - 1)) {
                    continue;
                }
            }
            if (idStyle != 0) {
                if (ms.idStyle != (idStyle - 1)) {
                    continue;
                }
            }
            if (idWord != 0) {
                if (ms.idNumber != idWord) {
                    continue;
                }
            }
            if (idSinger != 0) {
                if (ms.idSinger != (idSinger - 1)) {
                    continue;
                }
            }
            if (idType != 0) {
                if (ms.type != idType) {
                    continue;
                }
            }

            //filter_first
            if (strFirstChar != null) {
                if (!strFirstChar.isEmpty() && !(strFirstChar.equalsIgnoreCase("0"))) {
                    String s1 = PingyinSet.getFirstLetter(ms.name);
                    s1 = s1.toUpperCase();
                    if (!s1.startsWith(strFirstChar)) {
                        continue;
                    }
                }
            }

            //filter_mask
            if (s != null) {
                if (!s.isEmpty()) {
                    if (idTitle == 1) //歌曲
                    {
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);

                        // The int code becomes its decimal string through concatenation with "",
                        // so code 305 is matched by the masks "3" or "30" but not by "05".
                        if (!doFirstAndIncludeCheck("" + ms.code, ms.name, ms.firstName, ms.shortName, mn.name, mn.firstName, mn.shortName, s)) {
                            continue;
                        }
                    } else if (idTitle == 2) //歌手
                    {
                        String _singer;
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String _first = PingyinSet.getFirstLetter(mn.name);
                        if (_first == null) {
                            _singer = mn.name;
                        } else {
                            _singer = _first;
                        }
                        // doMaskCheck uppercases both sides again, so this singer test is
                        // case-insensitive, unlike the initials tests in doFirstAndIncludeCheck.
                        if (!doMaskCheck(_singer, s)) {
                            continue;
                        }
                    }
                }
            }

            if (isPass) {
                arrSearchList.add(ms);
            }
        }
        return arrSearchList.size();
    }

    // prefix match only, no substring search in names
    public int doSearchMoreByNoInclude(int idLanguage,//语言
                                       int idStyle,//风格
                                       int idSinger, //歌手
                                       int idWord, //歌曲字数
                                       int idType,//类型
                                       int idTitle,//搜索标题
                                       String strFirstChar,
                                       String strSearchData) {

        // Uppercased once so the prefix tests in doFirstNoIncludeCheck see an uppercase mask.
        String s = strSearchData != null ? strSearchData.toUpperCase() : null;

        arrSearchList.clear();

        boolean isPass;

        for (int i = 0; i < arrSongName.size(); i++) {
            MegaSong ms = arrSongName.get(i);
            isPass = true;

            if (idLanguage != 0) {
                if (ms.idLanguage != (idLanguage - 1)) {
                    continue;
                }
            }
            if (idStyle != 0) {
                if (ms.idStyle != (idStyle - 1)) {
                    continue;
                }
            }
            if (idWord != 0) {
                if (ms.idNumber != idWord) {
                    continue;
                }
            }
            if (idSinger != 0) {
                if (ms.idSinger != (idSinger - 1)) {
                    continue;
                }
            }
            if (idType != 0) {
                if (ms.type != idType) {
                    continue;
                }
            }

            //filter_first
            if (strFirstChar != null) {
                if (!strFirstChar.isEmpty() && !(strFirstChar.equalsIgnoreCase("0"))) {
                    String s1 = PingyinSet.getFirstLetter(ms.name);
                    s1 = s1.toUpperCase();
                    if (!s1.startsWith(strFirstChar)) {
                        continue;
                    }
                }
            }

            //filter_mask
            if (s != null) {
                if (!s.isEmpty()) {
                    if (idTitle == 1) //歌曲
                    {
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);

                        // The singer values are passed along, but doFirstNoIncludeCheck decides
                        // only on the song's code, name and initials, so with idTitle 1 a singer
                        // name never makes a song match.
                        if (!doFirstNoIncludeCheck("" + ms.code, ms.name, ms.firstName, ms.shortName, mn.name, mn.firstName, mn.shortName, s)) {
                            continue;
                        }
                    } else if (idTitle == 2) //歌手
                    {
                        String _singer;
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                        String _first = PingyinSet.getFirstLetter(mn.name);
                        if (_first == null) {
                            _singer = mn.name;
                        } else {
                            _singer = _first;
                        }
                        if (!doMaskCheck(_singer, s)) {
                            continue;
                        }
                    }
                }
            }

            if (isPass) {
                arrSearchList.add(ms);
            }
        }
        return arrSearchList.size();
    }

    /**
     * Filters by language, singer and style names rather than numeric ids: each is a
     * case-insensitive substring test against the looked-up entry, and a song whose entry cannot
     * be found is dropped. idTitle 0 searches the song's initials first and falls back to the
     * singer's initials, so a match on either one keeps the song.
     */
    private int doSearchMore(String strLanguage,
                             String strStyle,
                             String strSinger,
                             String strFirstChar,
                             int idWord,
                             int idType,
                             int idTitle,
                             String strSearchData) {

        arrSearchList.clear();

        for (int i = 0; i < arrSongName.size(); i++) {
            MegaSong ms = arrSongName.get(i);
            boolean isPass = true;

            if ((strLanguage != null) && (!strLanguage.isEmpty())) {
                // Resolved by idTag, since a language's position may differ from the idTag a song
                // stores.
                MegaLanguage language = this.findLanguage(ms.idLanguage);
                if (language == null || !doMaskCheck(language.name, strLanguage)) {
                    continue;
                }
            }
            if ((strSinger != null) && (!strSinger.isEmpty())) {
                MegaSinger singer = this.FastFindSingerByTag(ms.idSinger);
                if (singer == null || !doMaskCheck(singer.name, strSinger)) {
                    continue;
                }
            }
            if ((strStyle != null) && (!strStyle.isEmpty())) {
                // findStyle matches song.idStyle against the style's idTag, whereas doSearchSong's
                // style key matches it against the style's code byte.
                MegaStyle style = this.findStyle(ms.idStyle);
                if (style == null || !doMaskCheck(style.name, strStyle)) {
                    continue;
                }
            }

            if ((strFirstChar != null) && (!strFirstChar.isEmpty())) {
                if (!strFirstChar.equalsIgnoreCase("0")) {
                    String s = PingyinSet.getFirstLetter(ms.name);
                    s = s.toUpperCase();
                    if (!s.startsWith(strFirstChar)) {
                        continue;
                    }
                }
            }
            if (idWord != 0) {
                if (ms.idNumber != idWord) {
                    continue;
                }
            }
            if (idType != 0) {
                if (ms.type != idType) {
                    continue;
                }
            }

            if (strSearchData != null) {
                if (!strSearchData.isEmpty()) {
                    if (idTitle == 0) {
                        // song initials first, then singer initials
                        String s = PingyinSet.getFirstLetter(ms.name);
                        // PingyinSet may return null for a name; the raw name is then searched
                        // instead.
                        if (s == null)
                            s = ms.name;

                        if (!doMaskCheck(s, strSearchData)) {
                            MegaSinger mn = FastFindSingerByTag(ms.idSinger);
                            if (mn == null) {
                                continue;
                            }
                            s = PingyinSet.getFirstLetter(mn.name);
                            if (s == null)
                                s = mn.name;
                            if (!doMaskCheck(s, strSearchData)) {
                                continue;
                            }
                        }
                    } else if (idTitle == 1) {
                        String s = PingyinSet.getFirstLetter(ms.name);
                        if (s == null)
                            s = ms.name;

                        if (!doMaskCheck(s, strSearchData)) {
                            continue;
                        }
                    } else if (idTitle == 2) {
                        MegaSinger mn = FastFindSingerByTag(ms.idSinger);

                        if (mn == null) {
                            continue;
                        }

                        String s = PingyinSet.getFirstLetter(mn.name);
                        if (s == null)
                            s = mn.name;
                        if (!doMaskCheck(s, strSearchData)) {
                            continue;
                        }
                    }
                }
            }

            if (isPass) {
                arrSearchList.add(ms);
            }
        }
        return arrSearchList.size();
    }

    /**
     * Returns the number of singers in arrSearchSinger, or -1 when either argument is null. The
     * "歌手名称" key parses varValue as an int and compares it with each singer's style byte, not with
     * the name. "歌手字数" compares with number, the top four bits of the singer's count field.
     */
    public int doSearchSinger(String varType, String varValue) {
        int i = -1;
        int idFind = -1;

        if (varType == null || varValue == null)
            return i;

        arrSearchSinger.clear();

        if (varType.compareToIgnoreCase("歌手名称") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).style == idFind) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手类别") == 0) {
            // The loop position of the matching type becomes the style id. arrSingerType is never
            // sorted, so that position equals the type's idTag; with no match idFind stays -1 and
            // the result is empty.
            for (i = 0; i < arrSingerType.size(); i++) {
                if (arrSingerType.get(i).name.equalsIgnoreCase(varValue)) {
                    idFind = i;
                    break;
                }
            }
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).style == idFind) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手字数") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).number == idFind) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("全部歌手") == 0) {
            for (i = 0; i < arrSingerName.size(); i++) {
                arrSearchSinger.add(arrSingerName.get(i));
            }
        }
        i = arrSearchSinger.size();

        return i;
    }

    // 只要含搜索字符即可
    public int doSearchSingerMask(String varType, String varValue, String varMask) {
        int i = -1;
        int idFind = -1;

        if (varType == null || varValue == null)
            return i;

        arrSearchSinger.clear();

        if (varType.compareToIgnoreCase("歌手名称") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).style == idFind
                        && doMaskCheck(arrSingerName.get(i).name, varMask)) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手类别") == 0) {
            for (i = 0; i < arrSingerType.size(); i++) {
                if (arrSingerType.get(i).name.equalsIgnoreCase(varValue)) {
                    idFind = i;
                    break;
                }
            }
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).style == idFind
                        && doMaskCheck(arrSingerName.get(i).name, varMask)) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("歌手字数") == 0) {
            idFind = Integer.parseInt(varValue);
            for (i = 0; i < arrSingerName.size(); i++) {
                if (arrSingerName.get(i).number == idFind
                        && doMaskCheck(arrSingerName.get(i).name, varMask)) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        } else if (varType.compareToIgnoreCase("全部歌手") == 0) {
            for (i = 0; i < arrSingerName.size(); i++) {
                if (doMaskCheck(arrSingerName.get(i).name, varMask)) {
                    arrSearchSinger.add(arrSingerName.get(i));
                }
            }
        }
        i = arrSearchSinger.size();

        return i;
    }

    public int getFileSize() {
        return m_FileSize;
    }

    public int getChecksum() {
        return m_Checksum;
    }

    /**
     * Returns -1 when creating missing parent directories throws or the read fails, -2 when the
     * file still does not exist, and 1 after parsing. A bare file name that does not exist has no
     * parent, so getParentFile yields null and the resulting exception also returns -1.
     */
    public int LoadIndex(String sPath) {
        ByteStream bs = new ByteStream(); //for check index data

        //create parent directories when missing
        File file = new File(sPath);

        try {
            if (!file.isFile()) {
                if (file.getParentFile().mkdirs()) {
                    System.err.printf("make dir success!");
                }
            }
        } catch (Exception e) {
            return -1;
        }
        //check file exists
        if (!file.exists()) {
            return -2;
        }
        //初始化索引数据

        int length = 0;
        byte[] buffer = null;
        InputStream in = null;

        try {
            in = new FileInputStream(file);
            // For a FileInputStream, available() reports the remaining bytes, so the buffer is
            // sized to the whole file in one read.
            length = in.available();
            buffer = new byte[length];
            length = in.read(buffer);
            in.close();
        } catch (Exception e) {
            System.err.printf("找不到文件:%s\n", sPath);
            return -1;
        }

        CryptoData cd = new CryptoData();

        // When CryptoData recognises the buffer, resAll fills an output 2048 bytes shorter than
        // the input, and only that output is parsed. A 10,240-byte file then yields an 8,192-byte
        // stream. Buffers of 2048 bytes or less, and unrecognised ones, are parsed as they are.
        if (buffer.length > 2048) {
            byte[] outBuffer = new byte[buffer.length - 2048];

            if (cd.DataCheck(buffer)) {
                cd.resAll(outBuffer, buffer);
                bs.setData(outBuffer, outBuffer.length);
            } else {
                bs.setData(buffer, length);
            }
        } else {
            bs.setData(buffer, length);
        }


        // Checksum and size are taken from the stream that will be parsed, before doParse moves
        // its position.
        m_Checksum = bs.getChecksum32Bit();
        m_FileSize = bs.getLen();

        doParse(bs);

        return 1;
    }

    /**
     * Same decrypt-or-pass-through step as LoadIndex, taken from memory; there is no failure code,
     * and the method returns 1 once doParse finishes.
     */
    public int LoadDataByArray(byte[] buffer) {
        ByteStream bs = new ByteStream(); //for check index data

        CryptoData cd = new CryptoData();

        if (buffer.length > 2048) {
            byte[] outBuffer = new byte[buffer.length - 2048];

            if (cd.DataCheck(buffer)) {
                cd.resAll(outBuffer, buffer);
                bs.setData(outBuffer, outBuffer.length);
            } else {
                bs.setData(buffer, buffer.length);
            }
        } else {
            bs.setData(buffer, buffer.length);
        }

        m_Checksum = bs.getChecksum32Bit();
        m_FileSize = bs.getLen();
        doParse(bs);
        return 1;
    }

    /**
     * Reads a raw Android resource in one piece and returns -1 if opening or reading it throws;
     * otherwise it decrypts or passes the data through and parses it, as the file variant does.
     */
    public int LoadIndex(Context context, int resid) {
        ByteStream bs = new ByteStream(); //for check index data

        byte[] buffer = null;
        InputStream in = null;
        int length;

        try {
            in = context.getResources().openRawResource(resid);
            length = in.available();
            buffer = new byte[length];
            in.read(buffer);
            in.close();
        } catch (Exception e) {
            return -1;
        }
        CryptoData cd = new CryptoData();

        if (buffer.length > 2048) {
            byte[] outBuffer = new byte[buffer.length - 2048];

            if (cd.DataCheck(buffer)) {
                cd.resAll(outBuffer, buffer);
                bs.setData(outBuffer, outBuffer.length);
            } else {
                bs.setData(buffer, length);
            }
        } else {
            bs.setData(buffer, length);
        }

        m_Checksum = bs.getChecksum32Bit();
        m_FileSize = bs.getLen();
        doParse(bs);

        return 1;
    }

    /**
     * Reads sections in a fixed order, each record starting with an item marker byte. The section
     * order matters: songs need languages to decode their names, and singers to decode the singer
     * names lazily. Codes are attached by parse position before any sorting. The singer tag map is
     * built last, after the sort that scrambles positions.
     */
    private void doParse(ByteStream bs) {
        // The header lives only during this parse; afterwards only pSongWord positions the stream
        // and SongNum sizes the code array.
        MidiIndexTab idxHead = new MidiIndexTab();
        VietnamCode.fastFoundInit();

        // arrSearchList and arrSearchSinger are not cleared here, so earlier search results keep
        // referring to the previous songs and singers until the next search.
        arrSingerType.clear();
        arrSingerWord.clear();
        arrSingerName.clear();
        arrSongName.clear();
        arrSongWord.clear();
        arrSongChar.clear();
        arrSongLanguage.clear();
        arrSongStyle.clear();


        // Header layout, all little-endian: seven 32-bit offsets, six 16-bit counts and flags,
        // four more 32-bit offsets, then ASCII_MAX 16-bit entries. This read order must match the
        // file byte for byte.
        idxHead.pSingerType = bs.readLeUint32();
        idxHead.pLonguageType = bs.readLeUint32();
        idxHead.pSongType = bs.readLeUint32();
        idxHead.pSingerCode = bs.readLeUint32();
        idxHead.pSongInfo = bs.readLeUint32();
        idxHead.pSongWord = bs.readLeUint32();
        idxHead.pSingerWord = bs.readLeUint32();
        idxHead.SingerNum = (short) bs.readLeUint16();
        idxHead.SongNum = (short) bs.readLeUint16();
        idxHead.SongWordNum = (short) bs.readLeUint16();
        idxHead.SingerWordNum = (short) bs.readLeUint16();
        idxHead.SongNameNumFlag = (short) bs.readLeUint16();
        idxHead.SingerNameNumFlag = (short) bs.readLeUint16();
        idxHead.pSingerPos = bs.readLeUint32();
        idxHead.pSongPos = bs.readLeUint32();
        idxHead.pNumIndexPos = bs.readLeUint32();
        idxHead.pIndexStart = bs.readLeUint32();
        for (int i = 0; i < ASCII_MAX; i++) {
            idxHead.pAscii[i] = (short) bs.readLeUint16();
        }

        // 歌曲字数 读取
        byte size;
        // Each record is processed while the next byte is the song-word marker. Layout: marker,
        // total record size, number, a character, a 16-bit count, then size minus 6 name bytes; a
        // size of 10 leaves 4 name bytes.
        bs.seekTo(idxHead.pSongWord);  // ->data
        while ((bs.getByte(0)) == ITEM_ID_SONGWORD) {
            MegaWord ms = new MegaWord();
            bs.readLeUint8(); // item marker 0x2
            size = (byte) bs.readLeUint8();
            ms.number = bs.readLeUint8();
            ms.c = (char) bs.readLeUint8();
            ms.count = bs.readLeUint16();
            byte[] itemName = new byte[size - 6];
            bs.readArray(itemName, size - 6);
            ms.name = TranslatSet.getConvertBytes(itemName, m_convertCharset);

            ms.idTag = arrSongWord.size();
            arrSongWord.add(ms);
            // isOver ends a section at the end of the stream even when the next record would carry
            // the same marker.
            if (bs.isOver()) break;
        }
        // The header counts are replaced with the number of records actually read.
        idxHead.SongWordNum = (short) arrSongWord.size();

        //读取歌手字
        while ((bs.getByte(0)) == ITEM_ID_SINGERWORD) {

            MegaSingerWord ms = new MegaSingerWord();
            bs.readLeUint8(); // item marker 0x3
            size = (byte) bs.readLeUint8();
            ms.count = bs.readLeUint16();
            ms.number = bs.readLeUint16();
            byte[] itemName = new byte[size - 6];
            bs.readArray(itemName, size - 6);
            ms.name = TranslatSet.getConvertBytes(itemName, m_convertCharset);
            ms.idTag = arrSingerWord.size();
            arrSingerWord.add(ms);
            if (bs.isOver()) break;
        }
        idxHead.SingerWordNum = (short) arrSingerWord.size();
        idxHead.pIndexStart = bs.getPos();

        // Sized from the header's song count, so the code section further down must not hold more
        // entries than SongNum.
        int[] pUserId = new int[idxHead.SongNum];
        //读取歌手类型
        do {
            // Singer-type layout: marker, size, 16-bit count, then size minus 4 name bytes.
            if ((bs.getByte(0)) != ITEM_ID_SINGERTYPE) break;
            MegaSingerType ms = new MegaSingerType();

            bs.readLeUint8(); // item marker 0x6
            size = (byte) bs.readLeUint8();
            ms.count = bs.readLeUint16();
            byte[] itemName = new byte[size - 4];
            bs.readArray(itemName, size - 4);

            ms.name = TranslatSet.getConvertBytes(itemName, m_convertCharset);
            ms.idTag = arrSingerType.size();
            arrSingerType.add(ms);
            if (bs.isOver()) break;
        } while (true);

        //读取歌曲语言
        do {
            // Language names are decoded as GBK, and those decoded names later choose how each
            // song's and singer's bytes are converted.
            if ((bs.getByte(0) & 0xff) != ITEM_ID_SONGLANG) break;
            MegaLanguage ms = new MegaLanguage();
            bs.readLeUint8(); // item marker 0x7
            size = (byte) bs.readLeUint8();
            ms.count = (short) bs.readLeUint16();
            byte[] itemName = new byte[size - 4];
            bs.readArray(itemName, size - 4);
            ms.name = TranslatSet.getConvertBytes(itemName, "GBK");
            ms.idTag = arrSongLanguage.size();
            arrSongLanguage.add(ms);
            if (bs.isOver()) break;
        } while (true);

        // 读取歌曲类型
        do {
            // Style layout: marker, size, an 8-bit code, a 16-bit count, then size minus 5 name
            // bytes; code and count are masked to unsigned values.
            if ((bs.getByte(0)) != ITEM_ID_SONGTYPE) break;
            MegaStyle ms = new MegaStyle();
            bs.readLeUint8(); // item marker 0x4
            size = (byte) bs.readLeUint8();
            ms.code = bs.readLeUint8() & 0xff;
            ms.count = bs.readLeUint16() & 0xffff;
            byte[] itemName = new byte[size - 5];
            bs.readArray(itemName, size - 5);

            ms.name = TranslatSet.getConvertBytes(itemName, "GBK");
            ms.idTag = arrSongStyle.size();
            arrSongStyle.add(ms);
            if (bs.isOver()) break;
        } while (true);

        // 读取歌手名
        do {
            // The 16-bit field packs number in its top four bits and count in the low twelve:
            // 0x3025 gives number 3 and count 37.
            if ((bs.getByte(0)) != ITEM_ID_SINGERNAME) break;
            MegaSinger ms = new MegaSinger();
            bs.readLeUint8(); // item marker 0x5
            size = (byte) bs.readLeUint8();
            ms.count = bs.readLeUint16();
            ms.number = (ms.count >> 12);
            ms.count = (ms.count & 0xFFF);
            ms.style = bs.readLeUint8();

            // The raw name bytes are kept in data, and the name stays null until a song supplies a
            // language for decoding.
            ms.data = new byte[size - 5];
            bs.readArray(ms.data, size - 5);

            // the name is decoded later, once the song language is known
            ms.name = null;

            ms.idTag = arrSingerName.size();
            arrSingerName.add(ms);
            if (bs.isOver()) break;
        } while (true);

        //读取歌曲名
        System.out.printf(">>>加载歌曲!...");
        do {
            // Song layout: marker, size, style, a language byte, a 16-bit singer field, a 16-bit
            // midiSize and a 32-bit midiPos, which makes 12 fixed bytes. MP3 songs add a 32-bit
            // position and a 16-bit size after these.
            if ((bs.getByte(0)) != ITEM_ID_SONGNAME) break;

            MegaSong ms = new MegaSong();
            bs.readLeUint8(); // item marker 0x1
            size = (byte) bs.readLeUint8();
            ms.idStyle = bs.readLeUint8();
            ms.idLanguage = bs.readLeUint8();

            // The high bit of the language byte marks MP3, and is then cleared: 0x83 gives an MP3
            // song in language 3.
            if ((ms.idLanguage & 0x80) == 0x80)
                ms.type = MegaGlobal.TYPE_MP3;
            else
                ms.type = MegaGlobal.TYPE_MID;


            ms.idLanguage &= 0x7F;


            ms.idSinger = bs.readLeUint16();
            // The top four bits become idNumber and the low twelve idSinger: 0x21A5 gives idNumber
            // 2 and idSinger 421.
            ms.idNumber = (ms.idSinger & 0xf000) >> 12;
            ms.idSinger &= 0xfff;

            ms.midiSize = bs.readLeUint16();
            ms.midiPos = bs.readLeUint32();

            // These midiSize values override the type chosen from the language bit, so a song
            // flagged MP3 with one of them is not read as MP3 below.
            if ((ms.midiSize & 0xFFFF) == 0xffff) {
                ms.type = MegaGlobal.TYPE_MTV;
            } else if ((ms.midiSize & 0xFFFF) == 0x8511) {//MTV
                ms.type = MegaGlobal.TYPE_MTV;
            } else if ((ms.midiSize & 0xFFFF) == 0xFFFE) {//MTV
                ms.type = MegaGlobal.TYPE_LRC;
            } else if ((ms.midiSize & 0xFFFF) == 0xFFFD) {//MTV
                ms.type = MegaGlobal.TYPE_CDG;
            }

            byte[] itemName;
            // The name length is the record size minus the fixed fields: 12 bytes, or 18 for MP3
            // with its extra 4 + 2 bytes. A 30-byte MP3 record leaves 12 name bytes.
            int nameLen = size;
            if (ms.type == MegaGlobal.TYPE_MTV)//MTV number
            {
                // For these types midiPos is kept as mtvNumber instead of a payload offset.
                ms.mtvNumber = ms.midiPos;
                nameLen -= 12;
            } else if (ms.type == MegaGlobal.TYPE_LRC)//MTV number
            {
                ms.mtvNumber = ms.midiPos;
                nameLen -= 12;
            }
            else if (ms.type == MegaGlobal.TYPE_CDG)//MTV number
            {
                ms.mtvNumber = ms.midiPos;
                nameLen -= 12;
            } else if (ms.type == MegaGlobal.TYPE_MP3)//mp3 data
            {
                ms.mp3Pos = bs.readLeUint32();
                // The top 8 bits select the archive volume and the low 24 the position: 0x02001234
                // gives package 2 at position 0x1234.
                ms.mp3Pakage = (ms.mp3Pos >> 24);
                ms.mp3Pos &= 0xFFFFFF;
                ms.mp3Size = bs.readLeUint16();
                nameLen -= 18;
            } else {
                nameLen -= 12;
            }

            itemName = new byte[nameLen];
            bs.readArray(itemName, nameLen);

            // Requires idLanguage to index a parsed language, since that language's name selects
            // how the name bytes are converted.
            ms = TranslatSet.ConvertSongByLanguage(ms, itemName, arrSongLanguage.get(ms.idLanguage).name);

            //检测key sex
            if (ms.name.contains("@")) {
                String[] arrText = ms.name.split("@");
                if (arrText.length > 1) {
                    ms.name = arrText[0];
                    for (int ii = 1; ii < arrText.length; ii++) {
                        String s = arrText[ii];
                        if (s.startsWith("key"))
                            ms.mKey = s.substring(4);
                        else if (s.startsWith("sex"))
                            ms.mSex = s.substring(4);
                        else if (s.startsWith("cod"))
                            ms.mCode = s.substring(4);
                    }
                }
            }
            // arrSingerName is still in parse order here, so getSinger's position equals the
            // singer's idTag. A singer's name is decoded with the language of the first song that
            // references it, and later songs leave it as it is.
            MegaSinger singer = getSinger(ms.idSinger);
            if (singer != null) {
                if (singer.name == null) {
                    String _singer = null;

                    _singer = TranslatSet.ConvertByLanguage(singer.data, arrSongLanguage.get(ms.idLanguage).name);
                    singer.firstName = TranslatSet.ConvertFirtLetterByLanguage(singer.data, arrSongLanguage.get(ms.idLanguage).name);
                    singer.shortName = TranslatSet.ConvertShortLetterByLanguage(singer.data, arrSongLanguage.get(ms.idLanguage).name);
                    singer.name = _singer;
                    singer.data = null;
                }
            }

            ms.idTag = arrSongName.size();

            //decode MIDI param
            if ((ms.midiPos & 0xFFF00000) == 0xFFA00000)
            {
                if ((ms.midiSize & 0xF000) == 0xF000) {
                    ms.midiPos ^= 0xFFA07AA5;
                    ms.midiSize ^= 0xFCA5;
                    if (ms.type == MegaGlobal.TYPE_MP3)//mp3 data
                    {
                        ms.mp3Pos ^= 0x000000;
                        ms.mp3Size ^= 0x0000;
                    }

                }
            } else if ((ms.midiPos & 0xFFF00000) == 0xFAF00000)
            {
                if ((ms.midiSize & 0xF000) == 0xF000) {
                    ms.midiPos ^= 0xFAF07CB5;
                    ms.midiSize ^= 0xF5CB;
                    if (ms.type == MegaGlobal.TYPE_MP3)//mp3 data
                    {
                        ms.mp3Pos ^= 0xFA7435;
                        ms.mp3Size ^= 0xF50B;
                    }
                }
            } else if ((ms.midiPos & 0xFFF00000) == 0xFA000000)
            {
                if ((ms.midiSize & 0xF000) == 0xF000) {
                    ms.midiPos ^= 0xFA0F9103;
                    ms.midiSize ^= 0xF301;
                    if (ms.type == MegaGlobal.TYPE_MP3)//mp3 data
                    {
                        ms.mp3Pos ^= 0xF99021;
                        ms.mp3Size ^= 0xF905;
                    }
                }
            }

            arrSongName.add(ms);
            if (bs.isOver()) break;
        } while (true);
        System.out.println("歌曲数量=" + arrSongName.size());

        System.out.printf(">>非歌号类型[%d]:%02x,%02x,%02x,%02x\n",
                bs.getPos(),
                bs.getByte(0),
                bs.getByte(1),
                bs.getByte(2),
                bs.getByte(3));

        // Each code entry is read as 4 little-endian bytes, marker included, so the marker sits in
        // the low byte of pUserId.
        int i = 0;
        do {
            if ((bs.getByte(0)) != ITEM_ID_SONGCODE) break;
            pUserId[i] = bs.readLeUint32();

            if (bs.isOver()) break;
            i++;
        }
        while (true);

        for (i = 0; i < idxHead.SongNum; i++) {
            if (i < arrSongName.size()) {
                // From bytes [marker, b1, b2, b3] the code is b1<<16 | b3<<8 | b2: bytes 0x01,
                // 0x86, 0xA0 give 0x01A086 = 106630. Codes are assigned by parse position, so this
                // must run before arrSongName is sorted.
                arrSongName.get(i).code = (((pUserId[i] >> 16) & 0xFFFF) | ((pUserId[i] << 8) & 0xFF0000));
            }
        }

        //转换歌手名字
        for (MegaSinger s : arrSingerName) {
            if (s.data != null) {
                s.name = TranslatSet.getConvertBytes(s.data, m_convertCharset);
                s.data = null;
            }
        }

        // 歌手排序
        MegaSinger.SortMegaSinger sortSinger = new MegaSinger.SortMegaSinger();
        // After sorting, a singer's position no longer equals its idTag; getSinger becomes
        // positional over sorted order, and tag lookups go through FastFindSingerByTag.
        Collections.sort(arrSingerName, sortSinger);

        // 歌曲名
        MegaSong.SortMegaSong sortSong = new MegaSong.SortMegaSong();
        Collections.sort(arrSongName, sortSong);

        // 歌曲名字数
        MegaWord.SortMegaWord sortWord = new MegaWord.SortMegaWord();
        Collections.sort(arrSongWord, sortWord);

        // 歌曲风格
        MegaStyle.SortMegaStyle sortStyle = new MegaStyle.SortMegaStyle();
        Collections.sort(arrSongStyle, sortStyle);

        // Must come after the sort, because the map records each idTag's final position.
        FastFindSingerInit();
    }

    /**
     * Finds the song by code first, using the first match, or else by 1-based index; an unknown
     * code leaves midiSize at 0 and returns 0. After locating the payload it decrypts and gunzips
     * it and writes the result to sOutputPath. Returns 1 on success, and -1 on an exception or
     * when gunzip's output is not written.
     */
    private int LoadMidiFile(int code, int index, String sPath, Context context, int resId, String sOutputPath) {
        long midiPos = 0, midiSize = 0;

        BitOp bo = new BitOp();
        CryptoData cd = new CryptoData();

        if (code == 0 && index == 0)
        {
            return 0;
        } else {
            if (code > 0) {
                for (int j = 0; j < arrSongName.size(); j++) {
                    MegaSong ms = arrSongName.get(j);
                    if (ms.code == code) {
                        midiPos = ms.midiPos;
                        midiSize = ms.midiSize;
                        break;
                    }
                }
            } else if (index > 0) {
                if (index > arrSongName.size()) {
                    return 0;
                }
                midiPos = arrSongName.get(index - 1).midiPos;
                midiSize = arrSongName.get(index - 1).midiSize;
            } else {
                return 0;
            }

            if (midiSize == 0) {
                return 0;
            }
            // small values are counted in 2K blocks
            if (midiSize < 1024) {
                midiPos *= 2048;
                midiSize *= 2048;
            }
        }

        int result = -1;
        InputStream fin = null;

        try {
            if (sPath != null)
                fin = new FileInputStream(sPath);
            else
                fin = context.getResources().openRawResource(resId);

            fin.available();

            byte[] buffer = new byte[(int) midiSize];
            byte[] array_head = new byte[2048];
            byte[] array_crypto = new byte[(int) midiSize];
            byte[] array_output = new byte[MegaGlobal.D_OUTPUT_BUFFER_SIZE];

            fin.read(array_head);//取前2K解密数据
            cd.init(array_head);

            // The 2048-byte header has already been consumed. For recognised data midiPos counts
            // from after that header, so a midiPos of 10,240 lands at absolute byte 12,288;
            // otherwise the skip subtracts 2048 so midiPos stays absolute.
            if (cd.DataCheck(array_head)) {
                fin.skip(midiPos);
            } else {
                fin.skip(midiPos - 2048L);
            }
            fin.read(buffer);

            byte[] array_input;
            if (cd.DataCheck(array_head)) {
                cd.resBlock(array_crypto, buffer, buffer.length);
                array_input = array_crypto;
            } else {
                array_input = buffer;
            }

            fin.close();

            int len = bo.gunzip(array_input, array_output, array_output.length);

            // Output is written only when gunzip returned between 1 and one less than the buffer
            // length, so a result that fills the whole output buffer is not written.
            if (len > 0 && len < array_output.length) {
                FileOutputStream fout = new FileOutputStream(sOutputPath);
                fout.write(array_output, 0, len);
                fout.close();
                result = 1;
            }

            fin.close();
        } catch (Exception e) {
            // load failed, result stays -1
        }
        return result;
    }

    /**
     * Reads from the volume file under m_app_path, "MEGVOL" for pak 0 or below and "MEGVOL2" for
     * pak 2. Locale.ENGLISH keeps the digits ASCII. The bytes are copied to sOutputPath with no
     * decryption. Returns 1, or -1 when any step throws.
     */
    public int LoadMp3File(int pak, int imp3Pos, int imp3Size, Context context, int resId, String sOutputPath) {
        long mp3Pos = imp3Pos;
        long mp3Size = imp3Size;

        String sMegaPath = m_app_path;

        String sMegVolPath = "";
        if (pak > 0) {
            sMegVolPath = sMegaPath + String.format(Locale.ENGLISH, "MEGVOL%d", pak);
        } else {
            sMegVolPath = sMegaPath + "MEGVOL";
        }

        // small values are counted in 2K blocks
        if (mp3Size < (1024 * 10))
        {
            mp3Pos *= 2048;
            mp3Size *= 2048;
        }

        int result = -1;
        InputStream fin = null;
        try {

            fin = new FileInputStream(sMegVolPath);

            fin.available();

            byte[] buffer = new byte[(int) mp3Size];

            fin.skip(mp3Pos);
            fin.read(buffer);
            fin.close();

            FileOutputStream fout = new FileOutputStream(sOutputPath);
            fout.write(buffer, 0, buffer.length);
            fout.close();

            fin.close();

            result = 1;
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * Position refers to the sorted order of arrSongName, not the song's idTag.
     */
    public MegaSong getSongName(int pos) {
        if (pos < 0 || pos >= arrSongName.size()) return null;
        return arrSongName.get(pos);
    }

    public int getSongNameCount() {
        return arrSongName.size();
    }


    public void doSearchSongClear() {
        arrSearchList.clear();
    }

    public MegaSong getSearchSong(int pos) {
        if (pos < 0 || pos >= arrSearchList.size()) return null;
        return arrSearchList.get(pos);
    }

    public int getSearchSongCount() {
        return arrSearchList.size();
    }

    public MegaSingerType getSingerType(int pos) {
        if (pos < 0 || pos >= arrSingerType.size()) return null;
        return arrSingerType.get(pos);
    }

    /**
     * Looks up by idTag. The range check assumes tags run from 0 to size minus 1, which doParse
     * assigns.
     */
    public MegaSingerType findSingerType(int pos) {
        MegaSingerType ms = null;

        if (pos < 0 || pos >= arrSingerType.size())
            return ms;

        for (int i = 0; i < arrSingerType.size(); i++) {
            if (arrSingerType.get(i).idTag == pos) {
                ms = arrSingerType.get(i);
                break;
            }
        }
        return ms;
    }

    public int getSingerTypeCount() {
        return arrSingerType.size();
    }

    public MegaSingerWord getSingerWord(int pos) {
        MegaSingerWord ms = null;
        if (pos >= 0 && pos < arrSingerWord.size())
            ms = arrSingerWord.get(pos);
        return ms;
    }

    /**
     * Same idTag scan as findSingerType; arrSingerWord is never sorted, so the result matches
     * getSingerWord for the same value.
     */
    public MegaSingerWord findSingerWord(int pos) {
        MegaSingerWord ms = null;

        if (pos < 0 || pos >= arrSingerWord.size())
            return ms;

        for (int i = 0; i < arrSingerWord.size(); i++) {
            if (arrSingerWord.get(i).idTag == pos) {
                ms = arrSingerWord.get(i);
                break;
            }
        }
        return ms;
    }

    public int getSingerWordCount() {
        return arrSingerWord.size();
    }

    // singer idTag -> index in the sorted arrSingerName
    private ArrayList<Integer> arraySingerID = new ArrayList<Integer>();

    /**
     * First fills every slot with -1 and then records each singer's position under its idTag. If
     * the singer with idTag 7 sorted to position 0, slot 7 holds 0. doParse gives tags 0..n-1, so
     * every slot is overwritten.
     */
    private void FastFindSingerInit() {
        arraySingerID.clear();
        for (int i = 0; i < arrSingerName.size(); i++) {
            arraySingerID.add(-1);
        }
        for (int i = 0; i < arrSingerName.size(); i++) {
            MegaSinger msi = arrSingerName.get(i);
            if (msi != null) {
                arraySingerID.set(msi.idTag, i);
            }
        }
    }

    /**
     * Logs and returns null for a tag outside the map; otherwise the lookup takes constant time
     * instead of findSinger's scan.
     */
    public MegaSinger FastFindSingerByTag(int tag) {
        if (tag < 0 || tag >= arraySingerID.size()) {
            Log.e(TAG, "tag overflow!" + tag);
            return null;
        }

        int index = arraySingerID.get(tag);

        return arrSingerName.get(index);
    }

    /**
     * Positional lookup: inside doParse, before the sort, this equals lookup by idTag, and
     * afterwards it follows sorted order.
     */
    public MegaSinger getSinger(int pos) {
        MegaSinger ms = null;
        if (pos >= arrSingerName.size()) return null;
        else
            ms = arrSingerName.get(pos);
        return ms;
    }

    /**
     * Linear scan by idTag, giving the same singer as FastFindSingerByTag but in time proportional
     * to the singer count.
     */
    public MegaSinger findSinger(int pos) {
        MegaSinger ms = null;

        if (arrSingerName == null || arrSingerName.size() == 0)
            return ms;

        if (pos < 0 || pos >= arrSingerName.size())
            return ms;

        for (int i = 0; i < arrSingerName.size(); i++) {
            MegaSinger msi = arrSingerName.get(i);
            if (msi != null) {
                if (msi.idTag == pos) {
                    ms = arrSingerName.get(i);
                    break;
                }
            }
        }

        return ms;
    }

    public int getSingerCount() {
        return arrSingerName.size();
    }


    public void doSearchSingerClear() {
        arrSearchSinger.clear();
    }

    public MegaSinger getSearchSinger(int pos) {
        MegaSinger ms = null;
        if (pos >= arrSearchSinger.size()) return null;
        else
            ms = arrSearchSinger.get(pos);
        return ms;
    }

    public int getSearchSingerCount() {
        return arrSearchSinger.size();
    }

    public MegaWord getSongWord(int pos) {
        MegaWord ms = null;
        if (pos >= 0 && pos < arrSongWord.size())
            ms = arrSongWord.get(pos);
        return ms;
    }

    /**
     * arrSongWord is sorted in doParse, so this idTag lookup can return a different entry than
     * getSongWord for the same value.
     */
    public MegaWord findSongWord(int pos) {
        MegaWord ms = null;

        if (pos < 0 || pos >= arrSongWord.size())
            return ms;

        for (int i = 0; i < arrSongWord.size(); i++) {
            if (arrSongWord.get(i).idTag == pos) {
                ms = arrSongWord.get(i);
                break;
            }
        }
        return ms;
    }

    public int getSongWordCount() {
        return arrSongWord.size();
    }

    public MegaLetter getLetter(int pos) {
        MegaLetter ms = null;
        if (pos >= 0 && pos < arrSongChar.size())
            ms = arrSongChar.get(pos);
        return ms;
    }

    /**
     * The scan does not stop at the first hit, so if tags repeated, the last match would be
     * returned.
     */
    public MegaLetter findLetter(int pos) {
        MegaLetter ms = null;

        if (pos >= 0 && pos < arrSongChar.size()) {
            for (int i = 0; i < arrSongChar.size(); i++) {
                if (arrSongChar.get(i).idTag == pos) {
                    ms = arrSongChar.get(i);
                }
            }
        }
        return ms;
    }

    public int getLetterCount() {
        return arrSongChar.size();
    }

    public MegaLanguage getLanguage(int pos) {
        MegaLanguage ms = null;
        if (pos >= 0 && pos < arrSongLanguage.size())
            ms = arrSongLanguage.get(pos);
        return ms;
    }

    /**
     * Searches by idTag; arrSongLanguage is not sorted, so this agrees with getLanguage whenever
     * tags equal positions.
     */
    private MegaLanguage findLanguage(int pos) {
        MegaLanguage ms = null;

        if (pos < 0 || pos >= arrSongLanguage.size())
            return ms;

        for (int i = 0; i < arrSongLanguage.size(); i++) {
            if (arrSongLanguage.get(i).idTag == pos) {
                ms = arrSongLanguage.get(i);
                break;
            }
        }
        return ms;
    }

    // songs whose name, code or singer contains "(REMIX)"
    public int getRemixSOngCount() {
        return doSearchOnlyCount(0, 0, 0, 0, 0, 1, null, "(REMIX)");
    }

    public int getLanguageCount() {
        return arrSongLanguage.size();
    }

    public MegaStyle getStyle(int pos) {
        MegaStyle ms = null;
        if (pos >= 0 && pos < arrSongStyle.size())
            ms = arrSongStyle.get(pos);
        return ms;
    }

    /**
     * Needed because arrSongStyle is sorted, so a song's idStyle cannot be used as a position.
     */
    private MegaStyle findStyle(int pos) {
        MegaStyle ms = null;

        if (pos < 0 || pos >= arrSongStyle.size())
            return ms;

        for (int i = 0; i < arrSongStyle.size(); i++) {
            if (arrSongStyle.get(i).idTag == pos) {
                ms = arrSongStyle.get(i);
                break;
            }
        }
        return ms;
    }

    public int getStyleCount() {
        return arrSongStyle.size();
    }


    /**
     * Code 0 returns null at once; otherwise the first song with that code in sorted order is
     * returned.
     */
    public MegaSong findSongByCode(int code) {
        if (code == 0)
            return null;
        for (int i = 0; i < arrSongName.size(); i++) {
            if (arrSongName.get(i).code == code) {
                return arrSongName.get(i);
            }
        }
        return null;
    }


    /**
     * Field order mirrors the order in which doParse reads the header; being a non-static inner
     * class, each instance also holds a reference to its MegaData.
     */
    private class MidiIndexTab {
        int pSingerType;
        int pLonguageType;
        int pSongType;
        int pSingerCode;
        int pSongInfo;
        int pSongWord;
        int pSingerWord;
        short SingerNum;
        short SongNum;
        short SongWordNum;
        short SingerWordNum;
        short SongNameNumFlag;
        short SingerNameNumFlag;
        short[] pAscii = new short[ASCII_MAX];
        int pSingerPos;
        int pSongPos;
        int pNumIndexPos;
        int pIndexStart;
    }


    public static void main(String[] args) {
    }

}
