/*
 * Keeps two text notes in a private static list filled when the class loads; toString returns the
 * fixed text ReadMe{} without them.
 */
package com.dh.codes;

import java.util.ArrayList;

public class ReadMe {

    private static ArrayList<String> stringArrayList = new ArrayList<String>();

    static {
        stringArrayList.add("[2016/11/17-10:48] = 歌曲名称不对,没有实时显示!");
        stringArrayList.add("[2016/11/17-10:48] = 歌词刷新不及时!");
    }

    @Override
    public String toString() {
        return "ReadMe{" +
                '}';
    }
}
