/*
 * Reads line by line while holding the cue being collected. A timing line starts a cue, and a
 * blank line or the next timing line ends it and adds it to the map. The last cue is added after
 * the end of input.
 */
package com.mirivio.teacher.video.srt.parser.srt;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip text (UTF-8): blocks of an index line, "00:01:02,500 --> 00:01:04,000" and the
 * cue's text lines, separated by blank lines. Gives null when the source can't be read.
 */
public class SRTReader {

    /**
     * Takes a comma or a dot before the milliseconds, and any spaces around the arrow.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public static TuziSubTitleInfoTreeMap read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static TuziSubTitleInfoTreeMap read(InputStream inputStream) {
        TuziSubTitleInfoTreeMap map = new TuziSubTitleInfoTreeMap();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        long start = 0;
        long end = 0;
        StringBuilder text = null;
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // Strips the UTF-8 byte order mark that the first line may start with.
                line = line.replace("\uFEFF", "").trim();
                Matcher times = TIMES.matcher(line);
                if (times.find() || line.isEmpty()) {
                    // A cue with no text lines is dropped. A cue with the same start as an earlier
                    // one replaces it in the map.
                    if (text != null && text.length() > 0) {
                        map.add(start, end, text.toString());
                    }
                    text = null;
                    if (!line.isEmpty()) {
                        start = millis(times, 1);
                        end = millis(times, 5);
                        text = new StringBuilder();
                    }
                } else if (text != null) {
                    // Reached only after a timing line, so index lines before it are skipped. Text
                    // lines are joined with newlines.
                    text.append(text.length() > 0 ? "\n" : "").append(line);
                }
            }
        } catch (IOException e) {
            // An error mid-read drops every cue gathered so far.
            return null;
        }
        if (text != null && text.length() > 0) {
            map.add(start, end, text.toString());
        }
        return map;
    }

    private static long millis(Matcher times, int group) {
        long hours = Long.parseLong(times.group(group));
        long minutes = Long.parseLong(times.group(group + 1));
        long seconds = Long.parseLong(times.group(group + 2));
        // "00:01:02,500" gives ((0*60+1)*60+2)*1000+500 = 62500. Group 1 reads the start time and
        // group 5 the end.
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + Long.parseLong(times.group(group + 3));
    }
}
