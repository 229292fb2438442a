/*
 * Checks song counts from the bundled index, the mp3 written from a volume file, and how the play
 * queue reports remaining songs and moves entries. The volume test redirects MegaBase.m_app_path,
 * a static field, and restores it in finally so later tests see the old value.
 */
package com.dh.mega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The built-in index's counts, the mp3 volume and the play queue, plain JUnit. */
public class QueueTest {

    // --- MegaData

    @Test
    public void remixCountCountsRemixSongsAndKeepsTheList() throws Exception {
        MegaData data = new MegaData();
        data.LoadDataByArray(Files.readAllBytes(Paths.get("src/main/res/raw/megidx")));
        // The index is expected to hold 15 songs in all.
        assertEquals(15, data.doSearchSong("全部歌曲", ""));
        assertEquals(1, data.getRemixSOngCount()); // Dancing Queen (REMIX)
        assertEquals(15, data.getSearchSongCount());
    }

    @Test
    public void mp3IsReadFromTheAppFolder() throws Exception {
        File dir = Files.createTempDirectory("megvol").toFile();
        byte[] vol = new byte[4096];
        Arrays.fill(vol, (byte) 7);
        // A 4096-byte volume of 7s; from it the call with these arguments is expected to write
        // 2048 bytes.
        Files.write(new File(dir, "MEGVOL").toPath(), vol);
        File out = new File(dir, "out.mp3");
        String path = MegaBase.m_app_path;
        MegaBase.m_app_path = dir.getPath() + "/";
        try {
            assertEquals(1, new MegaData().LoadMp3File(0, 1, 1, null, 0, out.getPath()));
        } finally {
            MegaBase.m_app_path = path;
        }
        assertEquals(2048, out.length());
    }

    // --- PlayQueue, before playback starts (cursor -1)

    private static PlayQueue queue() {
        // Three songs, 101, 102 and 103, in insertion order, with nothing played yet.
        PlayQueue q = new PlayQueue();
        q.insertSong(101, "a", 1);
        q.insertSong(102, "b", 1);
        q.insertSong(103, "c", 1);
        return q;
    }

    @Test
    public void findRemainCodeBeforePlayback() {
        // Before playback every queued code still counts as remaining.
        assertTrue(queue().findRemainCode(101));
    }

    @Test
    public void remainBeforePlaybackIsTheWholeQueue() {
        PlayQueue q = queue();
        assertEquals(3, q.getRemainCount());
        assertEquals(101, q.getRemainItem(0).code);
    }

    @Test
    public void firstPendingEntryCannotMoveUp() {
        PlayQueue q = queue();
        // Index 0 is the head of the queue, so there is nothing above it to swap with.
        assertFalse(q.orderToPrev(0));
        q.getNext(true); // 101 plays
        // Once 101 is playing, 102 at index 1 is the first pending entry and must not move above
        // the playing song.
        assertFalse(q.orderToPrev(1));
        assertEquals(101, q.getPlay().code);
    }
}
