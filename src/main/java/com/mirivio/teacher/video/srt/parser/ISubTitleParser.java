/*
 * Contract for parsing subtitles from either a stream or a file into a TuziSubTitleInfoTreeMap.
 */
package com.mirivio.teacher.video.srt.parser;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;

import java.io.File;
import java.io.InputStream;

public interface ISubTitleParser {
    public TuziSubTitleInfoTreeMap parser(InputStream inputStream);
    public TuziSubTitleInfoTreeMap parser(File file);
}
