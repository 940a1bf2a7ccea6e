package com.mirivio.teacher.video.srt;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;
import com.mirivio.teacher.video.srt.parser.SubTitleParserFactory;

import java.io.File;

/**
 * The subtitles of the video playing: plain Java, so that Main runs on a desktop JVM.
 */
public class PlayerSubTitleProxy {

    /**
     * Null while no subtitle file of a known kind has been loaded.
     */
    public TuziSubTitleInfoTreeMap mTuziSubTitleInfoTreeMap;

    /**
     * Reads the file at path with the parser for its suffix.
     */
    public void loaderSubTitle(String path) {
        File file = new File(path);
        mTuziSubTitleInfoTreeMap = null;
        if (file.isFile()) {
            String suffix = path.substring(path.lastIndexOf('.') + 1);
            mTuziSubTitleInfoTreeMap = new SubTitleParserFactory().parserSubTitle(suffix, file);
        }
        System.out.println("subtitles " + path + ": "
                + (mTuziSubTitleInfoTreeMap == null ? "none" : mTuziSubTitleInfoTreeMap.size() + " cues"));
    }

    /**
     * The text shown at the given time in milliseconds, "" when none.
     */
    public String getCurrentSubTitle(long position) {
        return mTuziSubTitleInfoTreeMap == null ? "" : mTuziSubTitleInfoTreeMap.getByMins(position);
    }
}
