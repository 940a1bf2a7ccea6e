/*
 * Tests subtitle loading and lookup on the plain JVM: PlayerSubTitleProxy loads an SRT file by
 * path into a TuziSubTitleInfoTreeMap, SRTReader parses a stream into the same kind of map, and
 * getByMins gives the text of the cue showing at a millisecond time. A cue shows from its start up
 * to but not including its end, and a time in a gap or past the last cue gives an empty string.
 */
package com.mirivio.teacher.video.srt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;
import com.mirivio.teacher.video.srt.parser.srt.SRTReader;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/**
 * Plain JVM: the subtitle classes use no Android type.
 */
public class SubTitleTest {

    @Test
    public void anSrtFileLoadsAsCuesByTime() throws Exception {
        PlayerSubTitleProxy proxy = new PlayerSubTitleProxy();
        // The resource is turned into a file path because loaderSubTitle takes a path, not a
        // stream.
        proxy.loaderSubTitle(new File(getClass().getResource("test.srt").toURI()).getPath());
        assertEquals(3, proxy.mTuziSubTitleInfoTreeMap.size());
        assertEquals("你好", proxy.getCurrentSubTitle(1000));
    }

    @Test
    public void getByMinsGivesTheCueShownAtThatTime() {
        TuziSubTitleInfoTreeMap cues = new TuziSubTitleInfoTreeMap();
        cues.add(1000, 2500, "one");
        cues.add(3000, 5000, "two\nlines");
        // 3600250 ms is one hour and 250 ms, so this cue checks times past the hour.
        cues.add(3600250, 3601000, "an hour in");
        assertEquals("", cues.getByMins(999));
        assertEquals("one", cues.getByMins(1000));
        assertEquals("one", cues.getByMins(2499));
        assertEquals("", cues.getByMins(2500));
        assertEquals("two\nlines", cues.getByMins(4000));
        assertEquals("an hour in", cues.getByMins(3600300));
        assertEquals("", cues.getByMins(3601000));
    }

    @Test
    public void theReaderTakesEachCuesTimesAndTextLines() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("test.srt")) {
            TuziSubTitleInfoTreeMap cues = SRTReader.read(in);
            assertEquals("你好", cues.getByMins(2499));
            assertEquals("", cues.getByMins(2500));
            assertEquals("Two\nlines", cues.getByMins(3000));
            assertEquals("An hour in", cues.getByMins(3600250));
        }
    }

    @Test
    public void aMissingOrUnknownFileGivesNoSubtitles() {
        PlayerSubTitleProxy proxy = new PlayerSubTitleProxy();
        proxy.loaderSubTitle("/nowhere/test.srt");
        // A missing file leaves the map null, and getCurrentSubTitle still gives empty text
        // instead of failing.
        assertNull(proxy.mTuziSubTitleInfoTreeMap);
        assertEquals("", proxy.getCurrentSubTitle(1000));
    }
}
