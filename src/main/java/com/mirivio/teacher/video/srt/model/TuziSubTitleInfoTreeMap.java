package com.mirivio.teacher.video.srt.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * The cues of one subtitle file, by start time in milliseconds.
 */
public class TuziSubTitleInfoTreeMap extends TreeMap<Long, TuziSubTitleInfoTreeMap.SubTitleInfo> {

    public static class SubTitleInfo {
        public final long end;
        public final String text;

        public SubTitleInfo(long end, String text) {
            this.end = end;
            this.text = text;
        }
    }

    public void add(long start, long end, String text) {
        put(start, new SubTitleInfo(end, text));
    }

    /**
     * The text of the cue shown at the given time in milliseconds, from its start up to (not
     * including) its end; "" between cues.
     */
    public String getByMins(long position) {
        Map.Entry<Long, SubTitleInfo> cue = floorEntry(position);
        return cue != null && position < cue.getValue().end ? cue.getValue().text : "";
    }
}
