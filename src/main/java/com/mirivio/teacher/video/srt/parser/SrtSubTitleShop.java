/*
 * SRT implementation of the parser contract, passing both stream and file input straight to the
 * matching static SRTReader.read overload without extra handling.
 */
package com.mirivio.teacher.video.srt.parser;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;
import com.mirivio.teacher.video.srt.parser.srt.SRTReader;

import java.io.File;
import java.io.InputStream;

public class SrtSubTitleShop implements ISubTitleParser {

    @Override
    public TuziSubTitleInfoTreeMap parser(InputStream inputStream) {
        return SRTReader.read(inputStream);
    }

    @Override
    public TuziSubTitleInfoTreeMap parser(File file) {
        return SRTReader.read(file);
    }
}
