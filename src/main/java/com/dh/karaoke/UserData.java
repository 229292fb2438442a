/*
 * Defines static tables and small encoders that describe front-panel LEDs and infrared remote
 * keypads for several audio devices. GP, MK_SEG14_GP and MK_EQ_GP add a group base (a multiple of
 * 24) to positions within that group to get flat LED indices, and these indices fill the LedItem
 * entries of led_SATA_D256A. MKIR and MKSIR pack a 16-bit header, an 8-bit command and the
 * command's complement into one int, and these ints fill most KeyItem tables. Every table is a
 * two-dimensional array built during class initialization, so the encoders run then.
 * CFG_USE_DEFAULT and led_SATA_D256A are the only fields that are not final, so other code can
 * reassign them.
 */
package com.dh.karaoke;

import android.graphics.Color;

import com.dh.control.iBoxControl.KeyItem;
import com.dh.control.iBoxControl.LedItem;

/**
 * The class holds only static members, so no instance is needed. R.drawable is written without an
 * import, so it resolves to the R class of package com.dh.karaoke, and the icon entries in the
 * tables take their resource ids from that class.
 */
public class UserData {

    /**
     * These are five distinct selector ints, 0 through 4. Four of the names (SAST, XWK, ARRIANG,
     * PYLE) match IR headers and key tables further down; SUPER has no table in this class.
     */
    public static final int CFG_USE_SAST = 0;
    public static final int CFG_USE_XWK = 1;
    /**
     * ARRIANG and SAST also share a header value below (0x807F), so the header alone does not tell
     * these two families apart.
     */
    public static final int CFG_USE_ARRIANG = 2;
    public static final int CFG_USE_PYLE = 3;
    public static final int CFG_USE_SUPER = 4;
    /**
     * Unlike the selectors above, this field is not final. It starts as CFG_USE_XWK (1), but any
     * code may reassign it at runtime, so a value read early can differ from one read later.
     */
    public static int CFG_USE_DEFAULT = CFG_USE_XWK;

    //----- LED 分组 (每组 24 位) ---------------------------------------------------
    public static final int GSTEP = 24;
    /**
     * Group bases are consecutive multiples of GSTEP: Gn equals (n - 1) * 24, so G1 is 0 and G13
     * is 12 * 24 = 288. Adding a position P1..P15 (0..14) gives a flat LED index. Positions 15 to
     * 23 of each group have no named constant, so the named constants reach only the lower 15
     * slots of each group.
     */
    public static final int G1 = 0;
    public static final int G2 = 24;
    public static final int G3 = 48;
    public static final int G4 = 72;
    public static final int G5 = 96;
    public static final int G6 = 120;
    /**
     * In led_SATA_D256A, G7 carries a dotless 14-segment digit at indices 144 to 157 and the SLEEP
     * label at G7 + P15 = 158.
     */
    public static final int G7 = 144;
    /**
     * G8 is the only group whose digit in led_SATA_D256A is built with dot true, so the digit
     * fills positions 0 to 14, which are indices 168 to 182.
     */
    public static final int G8 = 168;
    public static final int G9 = 192;
    public static final int G10 = 216;
    public static final int G11 = 240;
    public static final int G12 = 264;
    /**
     * G13 is the highest base, so the largest index a named group plus a named position can give
     * is 288 + 14 = 302. In led_SATA_D256A each of G13's positions P1 to P15 appears exactly once:
     * the odd ones in the first row, the even ones in the second, and P15 for the mute icon.
     */
    public static final int G13 = 288;

    //----- 组内位置 -------------------------------------------------------------
    public static final int P1 = 0;
    /**
     * Positions are zero-based: P1 is 0, so Pn equals n - 1 and P15 is 14. These are offsets, not
     * bit masks, and must be added to a base rather than ORed with it. G2 + P9 is 24 + 8 = 32, but
     * G2 | P9 is 24 | 8 = 24, the wrong slot.
     */
    public static final int P2 = 1;
    public static final int P3 = 2;
    public static final int P4 = 3;
    public static final int P5 = 4;
    public static final int P6 = 5;
    public static final int P7 = 6;
    public static final int P8 = 7;
    public static final int P9 = 8;
    public static final int P10 = 9;
    public static final int P11 = 10;
    public static final int P12 = 11;
    public static final int P13 = 12;
    public static final int P14 = 13;
    /**
     * P15 is the last named position, 14. MK_SEG14_GP puts a digit's dot here. In led_SATA_D256A
     * the dotless digit groups (G6, G7 and G9 to G12) use position 14 for a separate label such as
     * PRG, AM or MEM. G8 has its dot there instead, so no label sits at G8 + P15.
     */
    public static final int P15 = 14;

    //----- 14 段数码管各段对应的位置 ----------------------------------------------
    public static final int PA = 0;
    /**
     * The segment letters A to O map to in-group positions as a permutation of 0..14, each value
     * once. In letter order they read 0, 1, 8, 13, 12, 5, 6, 2, 3, 4, 7, 11, 10, 9, 14, which is
     * exactly array_Seq_Px in MK_SEG14_GP, so slot i of that method's result is the index of
     * letter i.
     */
    public static final int PB = 1;
    public static final int PC = 8;
    public static final int PD = 13;
    public static final int PE = 12;
    public static final int PF = 5;
    public static final int PG = 6;
    public static final int PH = 2;
    public static final int PI = 3;
    public static final int PJ = 4;
    public static final int PK = 7;
    public static final int PL = 11;
    public static final int PM = 10;
    public static final int PN = 9;
    /**
     * PO, the fifteenth letter, lands on 14 like P15. This is the slot MK_SEG14_GP treats as the
     * dot and leaves out when dot is false.
     */
    public static final int PO = 14;

    //----- 红外系列 -------------------------------------------------------------
    public static final int IR_XWK_SY_9000_HEAD = 0x00FF;
    /**
     * Several headers share values: IR_XWK_SY_9000_HEAD, IR_K12_HEAD and IR_LK_158_HEAD are all
     * 0x00FF, and IR_SAST_HEAD equals IR_ARRIANG_79U_HEAD (0x807F). Only the low 16 bits of a
     * header survive MKIR or MKSIR, because the shift left by 16 pushes any higher bits out of the
     * int.
     */
    public static final int IR_K12_HEAD = 0x00FF;
    /**
     * The K_8000 header differs from the SY_9000 header only in its low byte (0xFB against 0xFF),
     * and both key tables encode with MKSIR.
     */
    public static final int IR_XWK_K_8000_HEAD = 0x00FB;
    /**
     * IR_SAST_KEYS writes 0x807F as a literal instead of reading this constant, so changing the
     * constant alone would not change those key codes.
     */
    public static final int IR_SAST_HEAD = 0x807F;
    public static final int IR_ARRIANG_79U_HEAD = 0x807F;
    public static final int IR_TAC_HEAD = 0x04FB;
    /**
     * IR_PYLE_KEYS likewise spells 0x40BF literally, so this constant and that table must be
     * edited together to stay equal.
     */
    public static final int IR_PYLE_HEAD = 0x40BF;
    public static final int IR_LK_158_HEAD = 0x00FF;

    /**
     * GP is a plain sum with no range check: GP(G13, P15) is 288 + 14 = 302, and negative or
     * out-of-range arguments pass through unchanged. led_SATA_D256A writes the same sums inline,
     * such as G13 + P1, without calling GP.
     */
    public static int GP(int G, int P) {
        return G + P;
    }

    // 红外码: 头码占高 16 位, 随后是命令码及其反码
    public static int MKIR(int Hd, int Cod) {
        // The result is packed as the header in bits 16 to 31, the command in bits 8 to 15 and the
        // command's bitwise complement in bits 0 to 7. The masks keep only the low 16 bits of Hd
        // and the low 8 of Cod. Example: MKIR(0x807F, 0x80) is 0x807F0000 | 0x8000 | 0x7F =
        // 0x807F807F. This is a negative int because bit 31 is set, so read results as unsigned
        // when printing or comparing them.
        return ((Hd << 16) & 0xFFFF0000) | ((Cod << 8) & 0xFF00) | (~Cod & 0xFF);
    }

    // 同 MKIR, 但命令码先按位倒序
    public static int MKSIR(int Hd, int Cod) {
        // This step reverses the low 8 bits of Cod: each term moves bit k to bit 7 - k (bit 7 to 0
        // with >> 7, bit 0 to 7 with << 7, and so on inward), and the masks drop any bits above 7.
        // Example: 0x50 is 0101 0000; bits 6 and 4 move to 1 and 3, giving 0000 1010 = 0x0A.
        // Symmetric patterns such as 0x24 or 0x00 come out unchanged.
        int invCode = (Cod & 0x80) >> 7 | (Cod & 0x40) >> 5 | (Cod & 0x20) >> 3 | (Cod & 0x10) >> 1
                | (Cod & 0x08) << 1 | (Cod & 0x04) << 3 | (Cod & 0x02) << 5 | (Cod & 0x01) << 7;
        // The packing is the same as in MKIR, but it uses the reversed byte and its complement.
        // Continuing the example, MKSIR(0x00FB, 0x50) is 0x00FB0000 | 0x0A00 | 0xF5 = 0x00FB0AF5,
        // the Power key's value in IR_XWK_K_8000_KEYS. Reversing twice restores a byte, so
        // MKSIR(h, c) equals MKIR(h, r) where r is c reversed.
        return ((Hd << 16) & 0xFFFF0000) | ((invCode << 8) & 0xFF00) | (~invCode & 0xFF);
    }

    /**
     * Returns the flat indices of one 14-segment digit in group Gx, ordered by segment letter A to
     * N, with O (position 14) added as a fifteenth entry only when dot is true. Gx is added as
     * given, so any int works. Example: MK_SEG14_GP(G12, false) gives 14 entries, 264, 265, 272,
     * 277, …, 274, 273. MK_SEG14_GP(G8, true) gives 15 entries, ending at 168 + 14 = 182. Each
     * call builds a new array, so callers may keep or change it.
     */
    public static int[] MK_SEG14_GP(int Gx, boolean dot) {
        // The sequence lists positions in segment-letter order, matching PA through PO one for
        // one. Reordering it changes which segment each returned slot stands for. P15 must stay
        // last, because the length rule below drops the final element when dot is false.
        final int[] array_Seq_Px = {
                P1, P2, P9, P14, P13, P6, P7, P3, P4, P5, P8, P12, P11, P10, P15
        };

        // 最后一位是小数点, 不带点时省略
        int[] r = new int[dot ? array_Seq_Px.length : array_Seq_Px.length - 1];

        // r.length is 15 or 14, so the loop reads the sequence only up to that length; when dot is
        // false the trailing P15 is never read.
        for (int i = 0; i < r.length; i++) {
            // Each position is offset by the group base with plain int addition. There is no
            // bounds check, so a Gx close to Integer.MAX_VALUE would wrap to a negative index.
            r[i] = array_Seq_Px[i] + Gx;
        }
        return r;
    }

    /**
     * Returns the contiguous indices Gx + Pmin through Gx + Pmax inclusive, in ascending order.
     * MK_EQ_GP(G5, 0, 8) gives 96 to 104 (9 entries) and MK_EQ_GP(G4, 0, 14) gives 72 to 86 (15
     * entries). In led_SATA_D256A the G5 row takes positions 0 to 8 this way and names positions 9
     * and 11 to 14 one by one; G1 to G4 are taken whole, 0 to 14.
     */
    public static int[] MK_EQ_GP(int Gx, int Pmin, int Pmax) {
        // If Pmax equals Pmin - 1 the array is empty; anything lower gives a negative size, and
        // new int[] throws NegativeArraySizeException. Neither bound is checked against 0 or 14,
        // so a range can run into the next group.
        int[] r = new int[Pmax - Pmin + 1];
        for (int i = 0; i < r.length; i++) {
            // Element i is Gx + Pmin + i, so the first entry is Gx + Pmin and the last is Gx +
            // Pmin + (Pmax - Pmin) = Gx + Pmax.
            r[i] = Gx + Pmin + i;
        }
        return r;
    }

    //--- for SATA-Su190 ------
    public static final KeyItem[][] key_SAST_SU190 =
            {
                    {
                            new KeyItem("上一曲", 6)
                            , new KeyItem("下一曲", 7)
                            , new KeyItem("播放暂停", 8)
                            , new KeyItem("USB/CD/BT", 4)
                    },
                    {
                            new KeyItem("输入", 3)
                            , new KeyItem("话筒菜单", 15)
                            , new KeyItem("音乐菜单", 16)
                    }
            };
    //--- for SATA-SuD256A ------
    public static LedItem[][] led_SATA_D256A =
            {
                    {
                            new LedItem("STEREO", G13 + P1)
                            , new LedItem(R.drawable.ic_led_db, G13 + P3)
                            , new LedItem(R.drawable.ic_led_play, G13 + P5)
                            , new LedItem("DSG", G13 + P7)
                            , new LedItem(R.drawable.ic_led_dir_r, G13 + P9)
                            , new LedItem(R.drawable.ic_led_dir_r, G13 + P11)
                            , new LedItem(R.drawable.ic_led_dir_r, G13 + P13)
                    },
                    {
                            new LedItem("AC-3", G13 + P2)
                            , new LedItem("PROLOGIC", G13 + P4)
                            , new LedItem(R.drawable.ic_led_pause, G13 + P6)
                            , new LedItem("PBC", G13 + P8)
                            , new LedItem("NORMAL", G13 + P10)
                            , new LedItem("PHANTOM", G13 + P12)
                            , new LedItem("WIDE", G13 + P14)
                    },
                    { //静音
                            new LedItem(R.drawable.ic_led_mute, G13 + P15)
                            , new LedItem(4, MK_SEG14_GP(G12, false))     // ****
                    },
                    {
                            new LedItem("PRG", G12 + P15)
                            , new LedItem(4, MK_SEG14_GP(G11, false))     // ****
                    },
                    {
                            new LedItem("AM", G11 + P15)                 //AM波段
                            , new LedItem(4, MK_SEG14_GP(G10, false))     // ****
                    },
                    {
                            new LedItem("FM", G10 + P15)                 //FM波段
                            , new LedItem(4, MK_SEG14_GP(G9, false))     // ****
                    },
                    {
                            new LedItem("AUTO", G9 + P15)               //自动搜索
                            , new LedItem(4, MK_SEG14_GP(G8, true))       // ****:
                    },
                    {   //休眠状态
                            new LedItem("SLEEP", G7 + P15)
                            , new LedItem(4, MK_SEG14_GP(G7, false))     // ****
                    },
                    {
                            new LedItem("MEM", G6 + P15)
                            , new LedItem(4, MK_SEG14_GP(G6, false))     // ****
                    },
                    { //均衡
                            new LedItem(5, MK_EQ_GP(G5, 0, 8))
                            , new LedItem("DSP", G5 + 9)
                            , new LedItem(R.drawable.ic_led_mic_a, G5 + 11)
                            , new LedItem(R.drawable.ic_led_mic_b, G5 + 12)
                            , new LedItem("kHZ", G5 + 13)
                            , new LedItem("MHZ", G5 + 14)
                    },
                    {
                            new LedItem(5, MK_EQ_GP(G4, 0, 14))
                    },
                    {
                            new LedItem(5, MK_EQ_GP(G3, 0, 14))
                    },
                    {
                            new LedItem(5, MK_EQ_GP(G2, 0, 14))
                    },
                    {
                            new LedItem(5, MK_EQ_GP(G1, 0, 14))
                    }
            };


    /**
     * Keys for the 0x807F remote; each code is built with MKIR on the literal 0x807F, which equals
     * IR_SAST_HEAD. The standby key, MKIR(0x807F, 0x80), is 0x807F807F. Entries use several
     * constructor forms: a bare KeyItem(), a label alone (话筒, 混响, 延时, 左环绕 and others), a label or
     * drawable with a code, and a five-argument form. The confirm key passes Color.BLACK as its
     * fourth argument where the others pass -1. Rows hold 1 to 4 entries, so code walking the
     * table must use each row's own length.
     */
    public static final KeyItem[][] IR_SAST_KEYS =
            {
                    {
                            new KeyItem("待机", MKIR(0x807F, 0x80), 0, -1, 1) //待机
                            , new KeyItem("光钎", MKIR(0x807F, 0x18))
                            , new KeyItem("同轴", MKIR(0x807F, 0x48), 0, -1, 3) //同轴
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("上一曲", MKIR(0x807F, 0x00))
                            , new KeyItem("播放/暂停", MKIR(0x807F, 0xE0))
                            , new KeyItem("下一曲", MKIR(0x807F, 0x60))

                    },
                    {
                            new KeyItem("均衡", MKIR(0x807F, 0x20))
                            , new KeyItem("停止", MKIR(0x807F, 0xD0))
                            , new KeyItem("重复", MKIR(0x807F, 0x50))
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x10), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0xF0), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x70), 0, -1, 4)

                    },
                    {
                            new KeyItem("话筒")
                            , new KeyItem("混响")
                            , new KeyItem("延时")
                    },
                    {
                            new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0xC2), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0xC8), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0x90), 0, -1, 4)
                    },

                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("BLU/USB", MKIR(0x807F, 0xDA))
                            , new KeyItem("VCD", MKIR(0x807F, 0x5A))
                            , new KeyItem("CD", MKIR(0x807F, 0x72))
                            , new KeyItem("DVD/AC3", MKIR(0x807F, 0x68))

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem()
                            , new KeyItem(R.drawable.ic_action_dir_uu, MKIR(0x807F, 0xE8), 0, -1, 2)         // "上"
                            , new KeyItem()
                    },

                    {
                            new KeyItem(R.drawable.ic_action_dir_ll, MKIR(0x807F, 0x42), 0, -1, 2)         //"左"
                            , new KeyItem("确定", MKIR(0x807F, 0xA8), 0, Color.BLACK, 2)          //"确定
                            , new KeyItem(R.drawable.ic_action_dir_rr, MKIR(0x807F, 0x82), 0, -1, 2)         // "右"

                    },
                    {
                            new KeyItem()
                            , new KeyItem(R.drawable.ic_action_dir_dd, MKIR(0x807F, 0x10), 0, -1, 2)         // "下"
                            , new KeyItem()
                    },
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("--高音--")
                            , new KeyItem("--低音--")
                    },
                    {

                            new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0xB0), 0, -1, 5)                // "高音+"
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0x28), 0, -1, 5)                // "高音-"
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0x78))
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x02))

                    },

                    {
                            new KeyItem()
                    },

                    {
                            new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x8A), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x4A), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0xCA), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x807F, 0x2A), 0, -1, 4)
                    },
                    {
                            new KeyItem("左环绕")
                            , new KeyItem("右环绕")
                            , new KeyItem("中置")
                            , new KeyItem("重低音")
                    },
                    {

                            new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0xAA), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0x6A), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0xEA), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x807F, 0x08), 0, -1, 4)
                    },
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("频谱模式", MKIR(0x807F, 0xC0))
                            , new KeyItem()
                            , new KeyItem("复位", MKIR(0x807F, 0xF8))
                    }
            };

    /**
     * Keys for the 0x40BF remote. The first three rows that hold codes (STANDBY/LOUD/INPUT,
     * PLAY/PAUSE/PREV/NEXT, SEARCH/TUN-/TUN+) use MKSIR, while every later coded key uses MKIR, so
     * the same byte gives different ints in the two parts. MKSIR(0x40BF, 0x16) is 0x40BF6897,
     * because 0x16 reverses to 0x68 with complement 0x97; MKIR(0x40BF, 0x16) would be 0x40BF16E9.
     * Check which encoder a row uses before copying a command byte between rows. The OK key passes
     * Color.DKGRAY where the other five-argument keys pass -1.
     */
    public static final KeyItem[][] IR_PYLE_KEYS =
            {
                    {
                            new KeyItem("STANDBY", MKSIR(0x40BF, 0x16), 0, -1, 1) //待机
                            , new KeyItem("LOUD", MKSIR(0x40BF, 0x55))
                            , new KeyItem("INPUT", MKSIR(0x40BF, 0x17), 0, -1, 3)
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("PLAY/PAUSE", MKSIR(0x40BF, 0x0A))
                            , new KeyItem("PREV", MKSIR(0x40BF, 0x49))
                            , new KeyItem("NEXT", MKSIR(0x40BF, 0x0B))

                    },
                    {
                            new KeyItem("SEARCH", MKSIR(0x40BF, 0x06))
                            , new KeyItem("TUN-", MKSIR(0x40BF, 0x45))
                            , new KeyItem("TUN+", MKSIR(0x40BF, 0x03))
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x02), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x4D), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x13), 0, -1, 2)

                    },
                    {
                            new KeyItem("SL")
                            , new KeyItem("CEN")
                            , new KeyItem("SR")
                    },
                    {
                            new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x12), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x5D), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x1B), 0, -1, 2)
                    },

                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("TRE-", MKIR(0x40BF, 0x1A))
                            , new KeyItem("TRE+", MKIR(0x40BF, 0x1E))
                            , new KeyItem("BASS+", MKIR(0x40BF, 0x07))
                            , new KeyItem("BASS-", MKIR(0x40BF, 0x0F))

                    },
                    { new KeyItem() },
                    {
                            new KeyItem()
                            , new KeyItem(R.drawable.ic_action_dir_uu, MKIR(0x40BF, 0x44), 0, -1, 4)         // "上"
                            , new KeyItem()
                    },

                    {
                            new KeyItem(R.drawable.ic_action_dir_ll, MKIR(0x40BF, 0x50), 0, -1, 4)         //"左"
                            , new KeyItem("OK", MKIR(0x40BF, 0x4C), 0, Color.DKGRAY, 4)          //"确定
                            , new KeyItem(R.drawable.ic_action_dir_rr, MKIR(0x40BF, 0x40), 0, -1, 4)         // "右"

                    },
                    {
                            new KeyItem()
                            , new KeyItem(R.drawable.ic_action_dir_dd, MKIR(0x40BF, 0x01), 0, -1, 4)         // "下"
                            , new KeyItem()
                    },
                    {
                            new KeyItem()

                    },
                    {

                            new KeyItem("SW+", MKIR(0x40BF, 0x15))
                            , new KeyItem("SW-", MKIR(0x40BF, 0x18))
                            , new KeyItem("CH.M", MKIR(0x40BF, 0x56))
                            , new KeyItem("DISP", MKIR(0x40BF, 0x57))
                    },
                    {
                            new KeyItem()
                    },
                    {

                            new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x11), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x10), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x42), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_add, MKIR(0x40BF, 0x43), 0, -1, 2)
                    },

                    {
                            new KeyItem("M.VOL")
                            , new KeyItem("M.TRE")
                            , new KeyItem("M.BASS")
                            , new KeyItem("M.ECHO")

                    },
                    {
                            new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x05), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x04), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x46), 0, -1, 2)
                            , new KeyItem(R.drawable.ic_action_sub, MKIR(0x40BF, 0x47), 0, -1, 2)

                    },
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("DSP-", MKIR(0x40BF, 0x09))
                            , new KeyItem("DSP+", MKIR(0x40BF, 0x08))
                            , new KeyItem("M.DLY-", MKIR(0x40BF, 0x4A))
                            , new KeyItem("M.DLY+", MKIR(0x40BF, 0x4B))
                    }
            };


    /**
     * Every code here uses MKSIR with IR_XWK_K_8000_HEAD (0x00FB), and most keys pass a third int
     * after the code. Letters A to Z use consecutive command bytes 0x24 to 0x3D and consecutive
     * third arguments 144 to 169, followed by SYM (0x3E, 170) and SPC (0x3F, 171). So M is 0x24 +
     * 12 = 0x30 with 144 + 12 = 156. A's code, MKSIR(0x00FB, 0x24), is 0x00FB24DB, since 0x24
     * reads the same reversed. The trailing comma after the last row adds no row in Java.
     */
    public static final KeyItem[][] IR_XWK_K_8000_KEYS =
            {
                    {
                            new KeyItem("Power", MKSIR(IR_XWK_K_8000_HEAD, 0x50), 39, -1, 1) //待机

                            , new KeyItem()
                            , new KeyItem()

                            , new KeyItem("Eject", MKSIR(IR_XWK_K_8000_HEAD, 0x4e), 12, -1, 3)

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("Setup", MKSIR(IR_XWK_K_8000_HEAD, 0x48), 75)
                            , new KeyItem("TV", MKSIR(IR_XWK_K_8000_HEAD, 0x4c), 91)
                            , new KeyItem("Info", MKSIR(IR_XWK_K_8000_HEAD, 0x1F))
                            , new KeyItem("Subtitle", MKSIR(IR_XWK_K_8000_HEAD, 0x4F), 69)
                            , new KeyItem("Menu", MKSIR(IR_XWK_K_8000_HEAD, 0x52), 80)

                    },
                    {
                            new KeyItem("Audio", MKSIR(IR_XWK_K_8000_HEAD, 0x43), 71)
                            , new KeyItem("title", MKSIR(IR_XWK_K_8000_HEAD, 0x46), 73)
                            , new KeyItem("Zoom", MKSIR(IR_XWK_K_8000_HEAD, 0x4A), 40)
                            , new KeyItem("Mute", MKSIR(IR_XWK_K_8000_HEAD, 0x5A), 13)
                            , new KeyItem("Goto", MKSIR(IR_XWK_K_8000_HEAD, 0x0B), 35)
                    },
                    {
                            new KeyItem("REV", MKSIR(IR_XWK_K_8000_HEAD, 0x53), 27)
                            , new KeyItem("FWD", MKSIR(IR_XWK_K_8000_HEAD, 0x47), 28)
                            , new KeyItem("Prev", MKSIR(IR_XWK_K_8000_HEAD, 0x4b), 29)
                            , new KeyItem("Next", MKSIR(IR_XWK_K_8000_HEAD, 0x5b), 30)
                            , new KeyItem("Repeat", MKSIR(IR_XWK_K_8000_HEAD, 0x56), 33)
                    },
                    {
                            new KeyItem("Pause", MKSIR(IR_XWK_K_8000_HEAD, 0x4D), 21)
                            , new KeyItem("Slow", MKSIR(IR_XWK_K_8000_HEAD, 0x57), 19)
                            , new KeyItem("Key+", MKSIR(IR_XWK_K_8000_HEAD, 0x45), 14)
                            , new KeyItem("Tempo+", MKSIR(IR_XWK_K_8000_HEAD, 0x13), 113)
                            , new KeyItem("Vol+", MKSIR(IR_XWK_K_8000_HEAD, 0x1b), 17)
                    },
                    {
                            new KeyItem("Stop", MKSIR(IR_XWK_K_8000_HEAD, 0x04), 25)
                            , new KeyItem("Play", MKSIR(IR_XWK_K_8000_HEAD, 0x55), 22)
                            , new KeyItem("Key-", MKSIR(IR_XWK_K_8000_HEAD, 0x49), 16)
                            , new KeyItem("Tempo-", MKSIR(IR_XWK_K_8000_HEAD, 0x41), 114)
                            , new KeyItem("Vol-", MKSIR(IR_XWK_K_8000_HEAD, 0x59), 18)
                    },
                    { new KeyItem() },

                    {
                            new KeyItem("ABC-", MKSIR(IR_XWK_K_8000_HEAD, 0x10), 100, Color.DKGRAY, 2)
                            , new KeyItem(R.drawable.ic_action_dir_uu, MKSIR(IR_XWK_K_8000_HEAD, 0x0D), 41, -1, 4)         // "上"
                            , new KeyItem("PAG.UP", MKSIR(IR_XWK_K_8000_HEAD, 0x18), 108, Color.DKGRAY, 2)
                    },
                    {
                            new KeyItem(R.drawable.ic_action_dir_ll, MKSIR(IR_XWK_K_8000_HEAD, 0x0C), 43, -1, 4)         //"左"
                            , new KeyItem("OK", MKSIR(IR_XWK_K_8000_HEAD, 0x0A), 72, Color.DKGRAY, 4)          //"确定
                            , new KeyItem(R.drawable.ic_action_dir_rr, MKSIR(IR_XWK_K_8000_HEAD, 0x0E), 44, -1, 4)         // "右"

                    },
                    {
                            new KeyItem("ABC+", MKSIR(IR_XWK_K_8000_HEAD, 0x51), 101, Color.DKGRAY, 2)
                            , new KeyItem(R.drawable.ic_action_dir_dd, MKSIR(IR_XWK_K_8000_HEAD, 0x09), 42, -1, 4)         // "下"
                            , new KeyItem("PAG.DN", MKSIR(IR_XWK_K_8000_HEAD, 0x12), 109, Color.DKGRAY, 2)
                    },
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("1", MKSIR(IR_XWK_K_8000_HEAD, 0x01), 1)
                            , new KeyItem("2", MKSIR(IR_XWK_K_8000_HEAD, 0x05), 2)
                            , new KeyItem("3", MKSIR(IR_XWK_K_8000_HEAD, 0x15), 3)
                            , new KeyItem("CAPS", MKSIR(IR_XWK_K_8000_HEAD, 0x54), 93)
                    },
                    {
                            new KeyItem("4", MKSIR(IR_XWK_K_8000_HEAD, 0x02), 4)
                            , new KeyItem("5", MKSIR(IR_XWK_K_8000_HEAD, 0x06), 5)
                            , new KeyItem("6", MKSIR(IR_XWK_K_8000_HEAD, 0x16), 6)
                            , new KeyItem("BACK", MKSIR(IR_XWK_K_8000_HEAD, 0x40), 93)
                    },
                    {
                            new KeyItem("7", MKSIR(IR_XWK_K_8000_HEAD, 0x03), 7)
                            , new KeyItem("8", MKSIR(IR_XWK_K_8000_HEAD, 0x07), 8)
                            , new KeyItem("9", MKSIR(IR_XWK_K_8000_HEAD, 0x17), 9)
                            , new KeyItem("0", MKSIR(IR_XWK_K_8000_HEAD, 0x44), 0)
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("SONG", MKSIR(IR_XWK_K_8000_HEAD, 0x20), 129, -1, 1)
                            , new KeyItem("SINGER", MKSIR(IR_XWK_K_8000_HEAD, 0x21), 129, -1, 2)
                            , new KeyItem("INDEX", MKSIR(IR_XWK_K_8000_HEAD, 0x22), 129, -1, 3)
                            , new KeyItem("STORE", MKSIR(IR_XWK_K_8000_HEAD, 0x23), 52, -1, 4)
                    },

                    {
                            new KeyItem()
                    },

                    {

                            new KeyItem("A", MKSIR(IR_XWK_K_8000_HEAD, 0x24), 144)
                            , new KeyItem("B", MKSIR(IR_XWK_K_8000_HEAD, 0x25), 145)
                            , new KeyItem("C", MKSIR(IR_XWK_K_8000_HEAD, 0x26), 146)
                            , new KeyItem("D", MKSIR(IR_XWK_K_8000_HEAD, 0x27), 147)
                    },
                    {
                            new KeyItem("E", MKSIR(IR_XWK_K_8000_HEAD, 0x28), 148)
                            , new KeyItem("F", MKSIR(IR_XWK_K_8000_HEAD, 0x29), 149)
                            , new KeyItem("G", MKSIR(IR_XWK_K_8000_HEAD, 0x2a), 150)
                            , new KeyItem("H", MKSIR(IR_XWK_K_8000_HEAD, 0x2b), 151)
                    },
                    {

                            new KeyItem("I", MKSIR(IR_XWK_K_8000_HEAD, 0x2c), 152)
                            , new KeyItem("J", MKSIR(IR_XWK_K_8000_HEAD, 0x2d), 153)
                            , new KeyItem("K", MKSIR(IR_XWK_K_8000_HEAD, 0x2e), 154)
                            , new KeyItem("L", MKSIR(IR_XWK_K_8000_HEAD, 0x2f), 155)
                    },
                    {

                            new KeyItem("M", MKSIR(IR_XWK_K_8000_HEAD, 0x30), 156)
                            , new KeyItem("N", MKSIR(IR_XWK_K_8000_HEAD, 0x31), 157)
                            , new KeyItem("O", MKSIR(IR_XWK_K_8000_HEAD, 0x32), 158)
                            , new KeyItem("P", MKSIR(IR_XWK_K_8000_HEAD, 0x33), 159)
                    },
                    {

                            new KeyItem("Q", MKSIR(IR_XWK_K_8000_HEAD, 0x34), 160)
                            , new KeyItem("R", MKSIR(IR_XWK_K_8000_HEAD, 0x35), 161)
                            , new KeyItem("S", MKSIR(IR_XWK_K_8000_HEAD, 0x36), 162)
                            , new KeyItem("T", MKSIR(IR_XWK_K_8000_HEAD, 0x37), 163)
                    },
                    {

                            new KeyItem("U", MKSIR(IR_XWK_K_8000_HEAD, 0x38), 164)
                            , new KeyItem("V", MKSIR(IR_XWK_K_8000_HEAD, 0x39), 165)
                            , new KeyItem("W", MKSIR(IR_XWK_K_8000_HEAD, 0x3a), 166)
                            , new KeyItem("X", MKSIR(IR_XWK_K_8000_HEAD, 0x3b), 167)
                    },
                    {

                            new KeyItem("Y", MKSIR(IR_XWK_K_8000_HEAD, 0x3c), 168)
                            , new KeyItem("Z", MKSIR(IR_XWK_K_8000_HEAD, 0x3d), 169)
                            , new KeyItem("SYM", MKSIR(IR_XWK_K_8000_HEAD, 0x3e), 170, -1, 6)
                            , new KeyItem("SPC", MKSIR(IR_XWK_K_8000_HEAD, 0x3f), 171, -1, 6)
                    },

            };

    /**
     * The encoding matches IR_XWK_K_8000_KEYS, but with header 0x00FF and different command bytes.
     * Power here is MKSIR(0x00FF, 0x1F) = 0x00FFF807 (0x1F reverses to 0xF8, complement 0x07),
     * against 0x00FB0AF5 in the K_8000 table. The shared labels Power, Eject, Mute, Menu and the
     * digits carry the same third argument in both tables. The confirm key is ENTER here with
     * fifth argument 1 and OK there with 4, both with third argument 72.
     */
    public static final KeyItem[][] IR_XWK_SY_9000_KEYS =
            {
                    {
                            new KeyItem("Power", MKSIR(IR_XWK_SY_9000_HEAD, 0x1F), 39, -1, 1) //待机
                            , new KeyItem("Audio", MKSIR(IR_XWK_SY_9000_HEAD, 0x0b), 71)
                            , new KeyItem("Mute", MKSIR(IR_XWK_SY_9000_HEAD, 0x48), 13)
                            , new KeyItem("Eject", MKSIR(IR_XWK_SY_9000_HEAD, 0x5c), 12, -1, 3)

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("Title", MKSIR(IR_XWK_SY_9000_HEAD, 0x1B), 73)
                            , new KeyItem("1", MKSIR(IR_XWK_SY_9000_HEAD, 0x0F), 1)
                            , new KeyItem("2", MKSIR(IR_XWK_SY_9000_HEAD, 0x4C), 2)
                            , new KeyItem("3", MKSIR(IR_XWK_SY_9000_HEAD, 0x58), 3)

                    },
                    {
                            new KeyItem("1'st", MKSIR(IR_XWK_SY_9000_HEAD, 0x17), 120)

                            , new KeyItem("4", MKSIR(IR_XWK_SY_9000_HEAD, 0x13), 4)
                            , new KeyItem("5", MKSIR(IR_XWK_SY_9000_HEAD, 0x50), 5)
                            , new KeyItem("6", MKSIR(IR_XWK_SY_9000_HEAD, 0x54), 6)
                    },
                    {
                            new KeyItem("Program", MKSIR(IR_XWK_SY_9000_HEAD, 0x1E), 52)
                            , new KeyItem("7", MKSIR(IR_XWK_SY_9000_HEAD, 0x5d), 7)
                            , new KeyItem("8", MKSIR(IR_XWK_SY_9000_HEAD, 0x1d), 8)
                            , new KeyItem("9", MKSIR(IR_XWK_SY_9000_HEAD, 0x1c), 9)

                    },
                    {
                            new KeyItem("Zoom", MKSIR(IR_XWK_SY_9000_HEAD, 0x1a), 40)
                            , new KeyItem("Menu", MKSIR(IR_XWK_SY_9000_HEAD, 0x59), 80)
                            , new KeyItem("0", MKSIR(IR_XWK_SY_9000_HEAD, 0x19), 0)
                            , new KeyItem("Cancel", MKSIR(IR_XWK_SY_9000_HEAD, 0x18), 74)

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("Prev", MKSIR(IR_XWK_SY_9000_HEAD, 0x16), 29)
                            , new KeyItem("Next", MKSIR(IR_XWK_SY_9000_HEAD, 0x55), 30)
                            , new KeyItem("Slow", MKSIR(IR_XWK_SY_9000_HEAD, 0x15), 19)
                            , new KeyItem("Play/Pause", MKSIR(IR_XWK_SY_9000_HEAD, 0x14), 66)

                    },
                    {
                            new KeyItem("REV", MKSIR(IR_XWK_SY_9000_HEAD, 0x12), 27)
                            , new KeyItem("FWD", MKSIR(IR_XWK_SY_9000_HEAD, 0x51), 28)
                            , new KeyItem("Melody", MKSIR(IR_XWK_SY_9000_HEAD, 0x11), 132)
                            , new KeyItem("Stop", MKSIR(IR_XWK_SY_9000_HEAD, 0x10), 25)

                    },
                    {
                            new KeyItem()
                    },
                    {

                            new KeyItem("A-", MKSIR(IR_XWK_SY_9000_HEAD, 0x0e), 100, -1, 4)
                            , new KeyItem(R.drawable.ic_action_dir_uu, MKSIR(IR_XWK_SY_9000_HEAD, 0x4D), 41, -1, 2)   // "上"
                            , new KeyItem("Page-Up", MKSIR(IR_XWK_SY_9000_HEAD, 0x0D), 108, -1, 4)
                            , new KeyItem("AB", MKSIR(IR_XWK_SY_9000_HEAD, 0x0C), 32)

                    },

                    {
                            new KeyItem(R.drawable.ic_action_dir_ll, MKSIR(IR_XWK_SY_9000_HEAD, 0x0A), 43, -1, 2)         //"左"
                            , new KeyItem("ENTER", MKSIR(IR_XWK_SY_9000_HEAD, 0x49), 72, -1, 1)          //"确定
                            , new KeyItem(R.drawable.ic_action_dir_rr, MKSIR(IR_XWK_SY_9000_HEAD, 0x09), 44, -1, 2)         // "右"
                            , new KeyItem("ANGLE", MKSIR(IR_XWK_SY_9000_HEAD, 0x08), 70)

                    },
                    {
                            new KeyItem("A+", MKSIR(IR_XWK_SY_9000_HEAD, 0x06), 101, -1, 4)
                            , new KeyItem(R.drawable.ic_action_dir_dd, MKSIR(IR_XWK_SY_9000_HEAD, 0x45), 42, -1, 2)         // "下"
                            , new KeyItem("PAGE-DN", MKSIR(IR_XWK_SY_9000_HEAD, 0x05), 109, -1, 4)
                            , new KeyItem("VOL+", MKSIR(IR_XWK_SY_9000_HEAD, 0x04), 17)

                    },
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("SETUP", MKSIR(IR_XWK_SY_9000_HEAD, 0x02), 75)
                            , new KeyItem("OSD", MKSIR(IR_XWK_SY_9000_HEAD, 0x41), 31)
                            , new KeyItem("REPEAT", MKSIR(IR_XWK_SY_9000_HEAD, 0x01), 33)
                            , new KeyItem("VOL-", MKSIR(IR_XWK_SY_9000_HEAD, 0x00), 18)

                    },
            };
    /**
     * Codes use MKSIR with IR_K12_HEAD, which equals IR_XWK_SY_9000_HEAD, so equal command bytes
     * give equal ints across the two tables: POWER here and VOL- there are both MKSIR(0x00FF,
     * 0x00) = 0x00FF00FF. Some bytes are written 06, 05, 07 and 01. A leading zero makes a Java
     * octal literal, which gives the same value for digits below 8, but 08 or 09 would not
     * compile. Label-only items such as ABC, MNQ, KEY and VOL carry no code.
     */
    public static final KeyItem[][] IR_K12_KEYS =
            {
                    {
                            new KeyItem("OPEN/COLSE", MKSIR(IR_K12_HEAD, 0x0C), 0, -1, 1)
                            , new KeyItem("MUTE", MKSIR(IR_K12_HEAD, 0x17))
                            , new KeyItem("POWER", MKSIR(IR_K12_HEAD, 0x00), 0, -1, 3)
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem()
                            , new KeyItem("ABC")
                            , new KeyItem("DEF")
                            , new KeyItem()

                    },

                    {
                            new KeyItem("1", MKSIR(IR_K12_HEAD, 0x4C))
                            , new KeyItem("2", MKSIR(IR_K12_HEAD, 0x0E))
                            , new KeyItem("3", MKSIR(IR_K12_HEAD, 0x4D))
                            , new KeyItem("+", MKSIR(IR_K12_HEAD, 0x0D), 0, -1, 4)
                    },
                    {
                            new KeyItem("GHI")
                            , new KeyItem("JKL")
                            , new KeyItem("MNQ")
                            , new KeyItem("KEY")
                    },
                    {
                            new KeyItem("4", MKSIR(IR_K12_HEAD, 0x0F))
                            , new KeyItem("5", MKSIR(IR_K12_HEAD, 0x4f))
                            , new KeyItem("6", MKSIR(IR_K12_HEAD, 0x4e))
                            , new KeyItem("-", MKSIR(IR_K12_HEAD, 0x1D), 0, -1, 4)
                    },
                    {
                            new KeyItem("PQRS")
                            , new KeyItem("TUV")
                            , new KeyItem("WXYZ")
                            , new KeyItem()
                    },
                    {
                            new KeyItem("7", MKSIR(IR_K12_HEAD, 0x0B))
                            , new KeyItem("8", MKSIR(IR_K12_HEAD, 0x4b))
                            , new KeyItem("9", MKSIR(IR_K12_HEAD, 0x4a))
                            , new KeyItem("+", MKSIR(IR_K12_HEAD, 0x08), 0, -1, 4)

                    },
                    {
                            new KeyItem()
                            , new KeyItem()
                            , new KeyItem()
                            , new KeyItem("VOL")
                    },
                    {
                            new KeyItem("CANCEL", MKSIR(IR_K12_HEAD, 0x48))
                            , new KeyItem("0", MKSIR(IR_K12_HEAD, 0x0a))
                            , new KeyItem("PROG", MKSIR(IR_K12_HEAD, 0x49))
                            , new KeyItem("-", MKSIR(IR_K12_HEAD, 0x18), 0, -1, 4)
                    },
                    {
                            new KeyItem()
                    },

                    {
                            new KeyItem("GOTO", MKSIR(IR_K12_HEAD, 0x09))
                            , new KeyItem("DISPLAY", MKSIR(IR_K12_HEAD, 0x44))
                            , new KeyItem("AUDIO", MKSIR(IR_K12_HEAD, 06))
                            , new KeyItem("REPEAT", MKSIR(IR_K12_HEAD, 0x45))
                    },

                    {
                            new KeyItem("PAUSE", MKSIR(IR_K12_HEAD, 05))
                            , new KeyItem("PLAY", MKSIR(IR_K12_HEAD, 07))
                            , new KeyItem("STOP", MKSIR(IR_K12_HEAD, 0x46))

                    },
                    {
                            new KeyItem()
                    },

                    {

                            new KeyItem("MENU", MKSIR(IR_K12_HEAD, 4), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_dir_uu, MKSIR(IR_K12_HEAD, 0x47), 0, -1, 2)            // "上"
                            , new KeyItem("SETUP", MKSIR(IR_K12_HEAD, 0x55), 0, -1, 4)

                    },
                    {
                            new KeyItem(R.drawable.ic_action_dir_ll, MKSIR(IR_K12_HEAD, 0x15), 0, -1, 2)         //"左"
                            , new KeyItem("确定", MKSIR(IR_K12_HEAD, 0x40), 0, Color.BLACK, 2)          //"确定
                            , new KeyItem(R.drawable.ic_action_dir_rr, MKSIR(IR_K12_HEAD, 0x16), 0, -1, 2)         // "右"

                    },
                    {
                            new KeyItem("TITLE", MKSIR(IR_K12_HEAD, 0x03), 0, -1, 4)
                            , new KeyItem(R.drawable.ic_action_dir_dd, MKSIR(IR_K12_HEAD, 0x02), 0, -1, 2)          // "下"
                            , new KeyItem("RETURN", MKSIR(IR_K12_HEAD, 0x41), 0, -1, 4)
                    },
                    { new KeyItem() },
                    {
                            new KeyItem("DISC/USB", MKSIR(IR_K12_HEAD, 01))
                            , new KeyItem("BACK WARD", MKSIR(IR_K12_HEAD, 0x13))
                            , new KeyItem("TEMPO-", MKSIR(IR_K12_HEAD, 0x12))
                            , new KeyItem("TEMPO+", MKSIR(IR_K12_HEAD, 0x51))
                    },
                    {
                            new KeyItem("PREV", MKSIR(IR_K12_HEAD, 0x11))
                            , new KeyItem("NEXT", MKSIR(IR_K12_HEAD, 0x50))
                            , new KeyItem("ANGLE/BGV", MKSIR(IR_K12_HEAD, 0x53))
                            , new KeyItem("SUBTITLE", MKSIR(IR_K12_HEAD, 0x52))
                    },
                    {
                            new KeyItem("MELODY", MKSIR(IR_K12_HEAD, 0x10))
                            , new KeyItem("VOCAL", MKSIR(IR_K12_HEAD, 0x54))
                            , new KeyItem("M/F", MKSIR(IR_K12_HEAD, 0x57))
                            , new KeyItem("ADV RESERVE", MKSIR(IR_K12_HEAD, 0x56))
                    }



            };

    /**
     * Keys on header 0x00FF, all built with MKSIR and all given five arguments. The fifth argument
     * is 6 for most keys, 1 for Power, and 0 together with Color.BLACK for VOL+, VOL-, CH- and
     * CH+. Power is MKSIR(0x00FF, 0xA2): 1010 0010 reverses to 0100 0101 = 0x45, whose complement
     * is 0xBA, giving 0x00FF45BA. Several rows put one coded key between two bare KeyItem()
     * entries.
     */
    public static final KeyItem[][] IR_LK_158_KEYS =
            {
                    {
                            new KeyItem()
                            , new KeyItem("Power", MKSIR(IR_LK_158_HEAD, 0xA2), 0, -1, 1) //待机
                            , new KeyItem()
                    },
                    {
                            new KeyItem(),
                            new KeyItem("MODE", MKSIR(IR_LK_158_HEAD, 0x62), 0, -1, 6),
                            new KeyItem()
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("USB/SD", MKSIR(IR_LK_158_HEAD, 0xB0), 0, -1, 6)
                            , new KeyItem("VOL+", MKSIR(IR_LK_158_HEAD, 0x90), 0, Color.BLACK, 0)
                            , new KeyItem("MUTE", MKSIR(IR_LK_158_HEAD, 0xE2), 0, -1, 6)

                    },
                    {
                            new KeyItem("CH-", MKSIR(IR_LK_158_HEAD, 0x02), 0, Color.BLACK, 0)
                            , new KeyItem("PLAY/PAUSE", MKSIR(IR_LK_158_HEAD, 0x22), 0, -1, 6)
                            , new KeyItem("CH+", MKSIR(IR_LK_158_HEAD, 0xC2), 0, Color.BLACK, 0)
                    },
                    {
                            new KeyItem("REPE", MKSIR(IR_LK_158_HEAD, 0x98), 0, -1, 6)
                            , new KeyItem("VOL-", MKSIR(IR_LK_158_HEAD, 0xA8), 0, Color.BLACK, 0)
                            , new KeyItem("EQ", MKSIR(IR_LK_158_HEAD, 0xE0), 0, -1, 6)
                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("1", MKSIR(IR_LK_158_HEAD, 0x30), 0, -1, 6)
                            , new KeyItem("2", MKSIR(IR_LK_158_HEAD, 0x18), 0, -1, 6)
                            , new KeyItem("3", MKSIR(IR_LK_158_HEAD, 0x7A), 0, -1, 6)
                    },
                    {
                            new KeyItem("4", MKSIR(IR_LK_158_HEAD, 0x10), 0, -1, 6)
                            , new KeyItem("5", MKSIR(IR_LK_158_HEAD, 0x38), 0, -1, 6)
                            , new KeyItem("6", MKSIR(IR_LK_158_HEAD, 0x5A), 0, -1, 6)

                    },
                    {
                            new KeyItem("7", MKSIR(IR_LK_158_HEAD, 0x42), 0, -1, 6)
                            , new KeyItem("8", MKSIR(IR_LK_158_HEAD, 0x4A), 0, -1, 6)
                            , new KeyItem("9", MKSIR(IR_LK_158_HEAD, 0x52), 0, -1, 6)
                    },
                    {
                            new KeyItem()
                            , new KeyItem("0", MKSIR(IR_LK_158_HEAD, 0x68), 0, -1, 6)
                            , new KeyItem()
                    },
            };

    /**
     * Keys for header 0x04FB, built with MKSIR. 待机 is MKSIR(0x04FB, 0xC0): 0xC0 reverses to 0x03
     * with complement 0xFC, so its int is 0x04FB03FC. Many adjust keys are labelled only "+" or
     * "-" and sit above or below label-only rows such as 话筒音量 or 左环绕; the inline notes on the
     * first "-" row name each key as a decrease of the label in the same column. The outer
     * initializer ends with a trailing comma, which adds no row.
     */
    public static final KeyItem[][] IR_TAC_KEYS =
            {
                    {
                            new KeyItem()

                    },
                    {
                            new KeyItem("待机", MKSIR(IR_TAC_HEAD, 0xC0), 0, -1, 1) //待机

                            , new KeyItem()
                            , new KeyItem()
                            , new KeyItem("输入选择", MKSIR(IR_TAC_HEAD, 0x80), 0, -1, 6)

                    },

                    {
                            new KeyItem("BBE", MKSIR(IR_TAC_HEAD, 0xe0), 0, -1, 6)

                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0xa0), 0, -1, 2)
                            , new KeyItem("DSP模式")
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0x60), 0, -1, 2)

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("+", MKSIR(IR_TAC_HEAD, 0xd0), 0, -1, 3)
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0x90), 0, -1, 3)
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0x50), 0, -1, 3)
                    },
                    {
                            new KeyItem("话筒音量")
                            , new KeyItem("话筒高音")
                            , new KeyItem("话筒低音")
                    },
                    {
                            new KeyItem("-", MKSIR(IR_TAC_HEAD, 0xf0), 0, -1, 3)//话筒音量减
                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0xb0), 0, -1, 3)   //话筒高音减
                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0x70), 0, -1, 3)   //话筒低音减
                    },
                    {
                            new KeyItem("延时时间", MKSIR(IR_TAC_HEAD, 0xc8), 0, -1, 6)

                            , new KeyItem("混响-", MKSIR(IR_TAC_HEAD, 0x88), 0, -1, 6)   //混响-

                            , new KeyItem("混响+", MKSIR(IR_TAC_HEAD, 0x48), 0, -1, 6)

                    },

                    {
                            new KeyItem()
                    },

                    {
                            new KeyItem("PLAY", MKSIR(IR_TAC_HEAD, 0x22), 0, -1, 6)      //播放
                            , new KeyItem("PREV", MKSIR(IR_TAC_HEAD, 0x12), 0, -1, 6)      //PREV
                            , new KeyItem("NEXT", MKSIR(IR_TAC_HEAD, 0xb2), 0, -1, 6)      //NEXT
                            , new KeyItem("USB/SD", MKSIR(IR_TAC_HEAD, 0x0a), 0, -1, 6)//USB/SD

                    },
                    {
                            new KeyItem()
                            , new KeyItem("音量+", MKSIR(IR_TAC_HEAD, 0x08), 0, Color.BLACK, 0)
                            , new KeyItem()
                    },
                    {
                            new KeyItem("左", MKSIR(IR_TAC_HEAD, 0x38), 0, Color.BLACK, 0)
                            , new KeyItem("静音", MKSIR(IR_TAC_HEAD, 0x30), 0, -1, 6)
                            , new KeyItem("右", MKSIR(IR_TAC_HEAD, 0x00), 0, Color.BLACK, 0)
                    },
                    {
                            new KeyItem()
                            , new KeyItem("音量-", MKSIR(IR_TAC_HEAD, 0x10), 0, Color.BLACK, 0)
                            , new KeyItem()
                    },
                    {
                            new KeyItem("高音+", MKSIR(IR_TAC_HEAD, 0x20), 0, -1, 6)
                            , new KeyItem("高音-", MKSIR(IR_TAC_HEAD, 0x28), 0, -1, 6)
                            , new KeyItem("低音-", MKSIR(IR_TAC_HEAD, 0x18), 0, -1, 6)
                            , new KeyItem("低音+", MKSIR(IR_TAC_HEAD, 0x40), 0, -1, 6)

                    },
                    {
                            new KeyItem()
                    },
                    {
                            new KeyItem("+", MKSIR(IR_TAC_HEAD, 0xe8), 0, -1, 3)
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0xa8), 0, -1, 3)
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0x68), 0, -1, 3)
                            , new KeyItem("+", MKSIR(IR_TAC_HEAD, 0x40), 0, -1, 3)
                    },

                    {
                            new KeyItem("左环绕")
                            , new KeyItem("右环绕")
                            , new KeyItem("中置")
                            , new KeyItem("低音")
                    },
                    {
                            new KeyItem("-", MKSIR(IR_TAC_HEAD, 0xd8), 0, -1, 3)
                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0x98), 0, -1, 3)
                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0x58), 0, -1, 3)
                            , new KeyItem("-", MKSIR(IR_TAC_HEAD, 0x1a), 0, -1, 3)

                    },
                    {
                            new KeyItem("声道模式", MKSIR(IR_TAC_HEAD, 0xf8), 0, -1, 6)
                            , new KeyItem("频谱模式", MKSIR(IR_TAC_HEAD, 0xb8), 0, -1, 6)
                            , new KeyItem("童锁", MKSIR(IR_TAC_HEAD, 0x78), 0, -1, 6)
                            , new KeyItem("复位", MKSIR(IR_TAC_HEAD, 0x3a), 0, -1, 6)

                    },
                    {
                            new KeyItem()
                    },



            };


    /**
     * Unlike the other IR tables, codes here are literal ints passed to the two-argument
     * constructor rather than MKIR or MKSIR results. Only two values occur: 0xFF3399 on the first
     * coded key of each row and 0xFF33A9 on every other coded key. Every row holds three or four
     * entries, and no row is a lone bare KeyItem().
     */
    public static final KeyItem[][] IR_ARRIANG_79U_KEYS =
            {
                    {
                            new KeyItem("待机", 0xFF3399)
                            , new KeyItem("光钎", 0xFF33A9)
                            , new KeyItem("同轴", 0xFF33A9)                        //"同轴
                    },
                    {
                            new KeyItem("上一曲", 0xFF3399)
                            , new KeyItem("播放暂停", 0xFF33A9)
                            , new KeyItem("下一曲", 0xFF33A9)
                    },
                    {
                            new KeyItem("均衡", 0xFF3399)              //"均衡
                            , new KeyItem("停止", 0xFF33A9)            //"停止
                            , new KeyItem("重复", 0xFF33A9)            //"重复
                    },
                    {
                            new KeyItem("话筒+", 0xFF3399)
                            , new KeyItem("混响+", 0xFF33A9)
                            , new KeyItem("延时+", 0xFF33A9)
                    },
                    {
                            new KeyItem("话筒-", 0xFF3399)
                            , new KeyItem("混响-", 0xFF33A9)
                            , new KeyItem("延时-", 0xFF33A9)
                    },
                    {
                            new KeyItem("BLU/USB", 0xFF3399)
                            , new KeyItem("VCD", 0xFF33A9)
                            , new KeyItem("CD", 0xFF33A9)
                            , new KeyItem("DVD/AC3", 0xFF33A9)

                    },
                    {
                            new KeyItem()
                            , new KeyItem("音量+", 0xFF33A9)
                            , new KeyItem()
                    },
                    {
                            new KeyItem("左", 0xFF3399)              //"左
                            , new KeyItem("确定", 0xFF33A9)                // "确定
                            , new KeyItem("右", 0xFF33A9)                // "右
                    },
                    {
                            new KeyItem()
                            , new KeyItem("音量-", 0xFF33A9)
                            , new KeyItem()
                    },
                    {
                            new KeyItem("高音+", 0xFF3399)  //"高音+"
                            , new KeyItem("高音-", 0xFF33A9)   //"高音-"
                            , new KeyItem("低音-", 0xFF33A9)
                            , new KeyItem("低音+", 0xFF33A9)
                    },
                    //左右  中置 重低音
                    {
                            new KeyItem("左环绕+", 0xFF3399)

                            , new KeyItem("右环绕+", 0xFF33A9)

                            , new KeyItem("中置+", 0xFF33A9)

                            , new KeyItem("重低音+", 0xFF33A9)
                    },
                    {
                            new KeyItem("左环绕-", 0xFF3399)

                            , new KeyItem("右环绕-", 0xFF33A9)

                            , new KeyItem("中置-", 0xFF33A9)

                            , new KeyItem("重低音-", 0xFF33A9)
                    },
                    {
                            new KeyItem("频谱模式", 0xFF3399)
                            , new KeyItem()
                            , new KeyItem()
                            , new KeyItem("复位", 0xFF33A9)

                    }
            };

}
