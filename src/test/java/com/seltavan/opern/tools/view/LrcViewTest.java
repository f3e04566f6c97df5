/*
 * Checks LrcView's lyric handling. loadLrc turns the text into lines sorted by time, updateTime
 * sets current to the last line whose time has been reached, and reset clears both.
 */
package com.seltavan.opern.tools.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {
    @Test
    public void parsesTimedLinesAndFollowsTheTime() {
        LrcView lrcView = new LrcView(RuntimeEnvironment.getApplication(), null);
        // [00:05.50] gives 5500 ms and [01:00.25] gives 60250 ms. The [ti:Song] header is dropped,
        // \r\n endings are accepted, and the leading space before the text is trimmed.
        lrcView.loadLrc("[ti:Song]\n[00:05.50]second\r\nno tag\n[00:01.00][01:00.25] first and last\n");
        // Untagged lines are left out, a line with two tags counts twice, all sorted by time.
        assertEquals(3, lrcView.lines.size());
        assertEquals(1000, lrcView.lines.get(0).time);
        assertEquals("first and last", lrcView.lines.get(0).text);
        assertEquals(5500, lrcView.lines.get(1).time);
        assertEquals("second", lrcView.lines.get(1).text);
        assertEquals(60250, lrcView.lines.get(2).time);
        assertEquals("first and last", lrcView.lines.get(2).text);

        // 999 ms comes before the first line at 1000, so current is -1. 60000 ms falls between
        // 5500 and 60250, so current is 1. 300000 ms is past the last line, so current stays at 2.
        lrcView.updateTime(999);
        assertEquals(-1, lrcView.current);
        lrcView.updateTime(1000);
        assertEquals(0, lrcView.current);
        lrcView.updateTime(60000);
        assertEquals(1, lrcView.current);
        lrcView.updateTime(300000);
        assertEquals(2, lrcView.current);

        lrcView.reset();
        assertEquals(0, lrcView.lines.size());
        assertEquals(-1, lrcView.current);
    }
}
