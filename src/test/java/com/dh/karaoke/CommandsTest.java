package com.dh.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dh.control.iBoxControl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The text command lines (Commands, ParamData) and the IR key tables they and the keypads send. */
public class CommandsTest {

    /** A line's command ends at its first '=' or '?', and a set line with no parameters is a set of the whole name. */
    @Test
    public void parseCommandLines() {
        Commands query = new Commands("#mic:vol?level=3\n");
        assertEquals("vol", query.command);
        assertEquals(Commands.TYPE_QUE, query.type);

        Commands set = new Commands("#mic:name=\"a?b\"\n");
        assertEquals("name", set.command);
        assertEquals(Commands.TYPE_SET, set.type);

        List<String> heard = new ArrayList<>();
        Commands mute = new Commands("mic", "mute", (obj, cmd, p) -> heard.add(obj + ":" + cmd));
        assertEquals("#mic:mute\n", mute.makeSetup());
        assertTrue(mute.parserCommand(mute.makeSetup()));
        assertEquals(Arrays.asList("mic:mute"), heard);
        assertEquals(Commands.TYPE_SET, mute.type);
        assertTrue(mute.toString().contains("params[0]"));
    }

    /** What toData writes, the text constructor reads back: kinds, names and every element. */
    @Test
    public void valuesRoundTrip() {
        ParamData array = new ParamData("v", new ParamData[]{new ParamData("", 1), new ParamData("", 2.5f)});
        assertEquals("v=[1,2.5f]", array.toData());
        assertEquals("[1,2.5f]", array.toValue());
        ParamData read = new ParamData(array.toData());
        assertEquals(ParamData.TYPE_ARRAY, read.getType());
        assertEquals("v", read.getName());
        assertEquals(2, read.getListValue().size());
        assertEquals(2.5f, read.getListValue().get(1).getFloatValue(), 0);
        assertEquals(array.toData(), read.toData());

        ParamData struct = new ParamData("s", new ArrayList<>(Arrays.asList(new ParamData("a", 7L), new ParamData("b", 0.5d))));
        assertEquals("s={a=7l,b=0.5d}", struct.toData());
        ParamData back = new ParamData(struct.toData());
        assertEquals(ParamData.TYPE_STRUCT, back.getType());
        assertEquals(7L, back.getListValue().get(0).getLongValue());
        assertEquals(0.5d, back.getListValue().get(1).getDoubleValue(), 0);
        assertEquals(struct.toData(), back.toData());

        assertEquals(ParamData.TYPE_INTEGER, new ParamData("3i").getType());
        assertEquals(ParamData.TYPE_BOOLEAN, new ParamData("f").getType());
    }

    /** Every key of the K12 keypad, power included, goes out under the K12 head. */
    @Test
    public void k12KeysUseTheirHead() {
        for (iBoxControl.KeyItem[] row : UserData.IR_K12_KEYS) {
            for (iBoxControl.KeyItem key : row) {
                if (key.mCode != 0) {
                    assertEquals(key.mName, UserData.IR_K12_HEAD, key.mCode >>> 16);
                }
            }
        }
    }
}
