/*
 * Keeps an ordered list of queued songs and a cursor, m_playNow, that marks the song now playing
 * and starts at -1 before anything is played. Entries before the cursor have been played, and the
 * indexed reorder, repeat and delete operations refuse any index at or before it, so only songs
 * still waiting can move. getNext and getPrev read the neighbour of the cursor and move it there
 * only when asked. release empties the list and puts the cursor back to -1.
 */
package com.dh.mega;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
    private static final boolean DEBUG = false;
    /**
     * -1 means no song has started; the remain methods treat it as 0 through Math.max, so before
     * playback the whole list counts as remaining.
     */
    private int m_playNow = -1;
    private List<SongItem> m_array = new ArrayList<SongItem>();

    public void dump() {
    }

    /**
     * Inner, non-static class, so each SongItem needs an enclosing PlayQueue instance to be
     * created.
     */
    public class SongItem {
        public int code = 0;
        public String name = null;
        public int type = 0;
        public boolean favorite = false;
        public int stars = 0;

        /**
         * Copies every field, so the reorder methods can re-insert a fresh SongItem with the same
         * content.
         */
        public void Copy(SongItem si) {
            code = si.code;
            name = si.name;
            type = si.type;
            favorite = si.favorite;
            stars = si.stars;
        }

        /**
         * Takes only code, name and type from the song; favorite and stars keep their current
         * values, and null input returns false with nothing changed.
         */
        public boolean setItem(MegaSong ms) {
            if (ms == null)
                return false;
            code = ms.code;
            name = ms.name;
            type = ms.type;
            return true;
        }

        public void dump() {
        }
    }

    public SongItem getItem(int pos) {
        if ((pos >= 0) && (pos < m_array.size())) {
            return m_array.get(pos);
        }
        return null;
    }

    /**
     * pos counts from the cursor, so the current song is included: with 5 items and m_playNow 2,
     * getRemainCount is 3, pos 0 gives index 2 and pos 2 gives index 4.
     */
    public SongItem getRemainItem(int pos) {
        if ((pos >= 0) && (pos < getRemainCount())) {
            return m_array.get(Math.max(m_playNow, 0) + pos);
        }
        return null;
    }

    public SongItem getPrev(boolean toPrev) {
        int ip = m_playNow;
        ip--;
        if ((ip >= 0) && (ip < m_array.size())) {
            if (toPrev)
                m_playNow = ip;
            return m_array.get(ip);
        } else {
            return null;
        }
    }

    /**
     * No range check, so this throws IndexOutOfBoundsException while the cursor is still -1, i.e.
     * before getNext(true) has been called.
     */
    public SongItem getPlay() {
        return m_array.get(m_playNow);
    }

    /**
     * From the start state (-1) with 3 items, ip becomes 0 and the first song is returned, and the
     * cursor moves to 0 only when toNext is true; at the last item it returns null.
     */
    public SongItem getNext(boolean toNext) {
        int ip = m_playNow;
        ip++;
        if ((ip >= 0) && (ip < m_array.size())) {
            if (toNext)
                m_playNow = ip;
            return m_array.get(ip);
        } else {
            return null;
        }
    }

    /**
     * Starts at the current song, or at index 0 before playback, so songs already played are not
     * found.
     */
    public boolean findRemainCode(int code) {
        for (int i = Math.max(m_playNow, 0); i < m_array.size(); i++) {
            if (m_array.get(i).code == code) {
                return true;
            }
        }
        return false;
    }

    public boolean findCode(int code) {
        for (int i = 0; i < m_array.size(); i++) {
            if (m_array.get(i).code == code) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        return m_array.size();
    }

    /**
     * Includes the current song; before playback it equals getCount().
     */
    public int getRemainCount() {
        return m_array.size() - Math.max(m_playNow, 0);
    }

    /**
     * Appends after every other entry and leaves the cursor unchanged; the returned value is the
     * new list size.
     */
    public int insertSong(SongItem it) {
        m_array.add(it);
        return m_array.size();
    }

    public int insertSong(int code, String name, int type) {
        SongItem it = new SongItem();
        it.code = code;
        it.name = name;
        it.type = type;
        m_array.add(it);
        return m_array.size();
    }

    /**
     * ms must be non-null; favorite and stars keep their defaults of false and 0.
     */
    public int insertSong(MegaSong ms) {
        SongItem it = new SongItem();
        it.code = ms.code;
        it.name = ms.name;
        it.type = ms.type;
        m_array.add(it);
        return m_array.size();
    }

    /**
     * Has no range check and does not move m_playNow, so removing an index at or before the cursor
     * shifts which song the cursor refers to.
     */
    public int removeSong(int idx) {
        m_array.remove(idx);
        return m_array.size();
    }

    /**
     * Swaps the two entries and throws IndexOutOfBoundsException if either index is outside the
     * list; passing the same index twice changes nothing.
     */
    public int changeOder(int before_idx, int after_idx) {
        SongItem p_before = m_array.get(before_idx);
        SongItem p_after = m_array.get(after_idx);

        m_array.set(before_idx, p_after);
        m_array.set(after_idx, p_before);
        return m_array.size();

    }

    // 检测索引是否正确
    public boolean checkIndex(int index) {
        // 数据不存在
        if (index < 0 || index >= m_array.size())
            return false;

        return true;
    }

    public boolean orderToBegin(int idx) {
        boolean result = false;
        SongItem si = new SongItem();
        // Example: with cursor 1, index 4 is removed and its copy is inserted at 2, making it the
        // next song; with cursor -1 it goes to the head. Since idx is past the cursor, the removal
        // never shifts the insert position.
        if (checkIndex(idx) && idx > m_playNow) {
            si.Copy(m_array.get(idx));
            m_array.remove(idx);
            m_array.add(m_playNow + 1, si);
            result = true;
        }
        return result;
    }

    /**
     * Moves a waiting song to the end of the list; the cursor stays put because only entries after
     * it are touched.
     */
    public boolean orderToEnd(int idx) {
        boolean result = false;
        SongItem si = new SongItem();
        if (checkIndex(idx) && idx > m_playNow) {
            si.Copy(m_array.get(idx));
            m_array.remove(idx);
            m_array.add(si);
            result = true;
        }
        return result;
    }

    /**
     * Swaps the entry with the one before it, when that one is pending too.
     */
    public boolean orderToPrev(int idx) {
        boolean result = false;
        // idx - 1 must also be past the cursor, so the current song is never swapped down: with
        // cursor 2, index 3 is refused.
        if (checkIndex(idx) && idx - 1 > m_playNow) {
            changeOder(idx, idx - 1);
            result = true;
        }
        return result;
    }

    public boolean orderToNext(int idx) {
        boolean result = false;
        // Also requires an entry after idx, so the last entry cannot move down.
        if (checkIndex(idx) && checkIndex(idx + 1) && idx > m_playNow) {
            changeOder(idx, idx + 1);
            result = true;
        }
        return result;
    }

    public boolean orderToAgain(int idx) {
        boolean result = false;
        SongItem si = new SongItem();
        if (checkIndex(idx) && idx > m_playNow) {
            si.Copy(m_array.get(idx));
            // Appends a copy and keeps the original, so the song is queued a second time at the
            // end.
            m_array.add(m_array.size(), si);
            result = true;
        }
        return result;
    }

    public boolean orderToDelete(int idx) {
        boolean result = false;
        // Only waiting songs can be deleted; the current and played ones are refused.
        if (checkIndex(idx) && idx > m_playNow) {
            m_array.remove(idx);
            result = true;
        }
        return result;
    }

    public void release() {
        m_array.clear();
        // Returns the queue to its starting state, so the next getNext(true) plays index 0.
        m_playNow = -1;
    }

    /**
     * Clears the queue when the garbage collector finalizes this object.
     */
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

}
