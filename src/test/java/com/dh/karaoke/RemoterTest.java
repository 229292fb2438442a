/*
 * Drives the remote-control screens through the running app in Robolectric. The first test stands
 * a UDP socket in for the box, picks a remote from drawer item 3 and checks that its keypad sends
 * the right command and that the drawer row and title icon then follow that remote. The second
 * test rebuilds a control page and feeds it box lines, passing as long as nothing throws. The
 * helpers find a drawer row by its item id and a key view by its name.
 */
package com.dh.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.activity.XControlActivity;
import com.dh.activity.XRemoterActivity;
import com.dh.control.XSetupItem;
import com.dh.control.iBoxControl;
import com.dh.control.iBoxDevice;
import com.dh.fragment.TabControlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RemoterTest {

    /** Drawer item 3 lists the remotes; the chosen one becomes the control of keypad and drawer. */
    @Test
    public void chosenRemoteDrivesKeypadDrawerRowAndTitleIcon() throws Exception {
        // The socket is bound before the app starts so that the datagram sent by the Power click
        // has a receiver. The 3 s timeout makes receive fail rather than hang when nothing
        // arrives.
        try (DatagramSocket box = new DatagramSocket(18001, InetAddress.getLoopbackAddress())) {
            box.setSoTimeout(3000);
            AppHost host = new AppHost();
            MainActivity main = host.launchMain();
            ListView nav = main.findViewById(R.id.list_nav_left);
            // The position is looked up by item id, so a change in drawer order does not break the
            // test.
            nav.performItemClick(null, navPosition(nav, 3), 0);
            host.step();

            ListView remotes = main.findViewById(R.id.list_control);
            // Two remotes are expected, with SY9000 at row 1.
            assertEquals(2, remotes.getCount());
            assertEquals("SY9000", ((iBoxControl) remotes.getItemAtPosition(1)).mName);
            remotes.performItemClick(null, 1, 1);
            assertTrue(host.runUntil(2000, () -> host.top() instanceof XRemoterActivity));
            XRemoterActivity keypad = (XRemoterActivity) host.top();
            assertEquals("SY9000", ((TextView) keypad.findViewById(R.id.text_title_control)).getText().toString());
            View power = key(keypad.getWindow().getDecorView(), "Power");
            assertNotNull(power);
            power.performClick();
            // The line is the first key code of that remote as eight zero-padded lowercase hex
            // digits plus CR LF; a code of 0x1f would give "#R:0000001f\r\n".
            assertEquals(String.format("#R:%08x\r\n", UserData.IR_XWK_SY_9000_KEYS[0][0].mCode), receive(box));

            keypad.finish();
            host.step();
            // Once the keypad closes, drawer item 3 shows the chosen remote's name as its value.
            assertEquals("SY9000", ((XSetupItem) nav.getItemAtPosition(navPosition(nav, 3))).textValue);
            main.findViewById(R.id.image_nav_karaoke).performClick();
            assertTrue(host.runUntil(2000, () -> host.top() instanceof XRemoterActivity));
            assertEquals("SY9000", ((TextView) host.top().findViewById(R.id.text_title_control)).getText().toString());
            host.closeAll();
        }
    }

    /** A control page the system rebuilt (rotation) takes the box's LED and LCD lines without a crash. */
    @Test
    public void rebuiltControlPageTakesBoxLines() {
        AppHost host = new AppHost();
        host.launchMain();
        iBoxDevice device = new iBoxDevice();
        device.listControls.add(TabControlFragment.getListControls().get(0));
        XControlActivity.setDevice(device);
        ActivityController<XControlActivity> page = Robolectric.buildActivity(XControlActivity.class).setup();
        // The page is recreated before any line arrives, so the lines reach the rebuilt instance.
        page.recreate();
        App.localSendData("#U:");
        App.localSendData("#L1:text");
        // Idling the main looper runs whatever the two lines posted; the test passes when this and
        // the teardown throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop().destroy();
        host.closeAll();
    }

    /**
     * Linear scan; an absent id fails the test with an AssertionError rather than returning -1.
     */
    private static int navPosition(ListView nav, int id) {
        for (int i = 0; i < nav.getCount(); i++) {
            if (((XSetupItem) nav.getItemAtPosition(i)).id == id) {
                return i;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    /**
     * Depth-first, parent before children, so the first view whose KeyItem tag has this name wins;
     * null when none matches.
     */
    private static View key(View v, String name) {
        if (v.getTag() instanceof iBoxControl.KeyItem && name.equals(((iBoxControl.KeyItem) v.getTag()).mName)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String receive(DatagramSocket box) throws Exception {
        DatagramPacket p = new DatagramPacket(new byte[256], 256);
        box.receive(p);
        // Only the received length is decoded; a datagram over 256 bytes would be cut short.
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
    }
}
