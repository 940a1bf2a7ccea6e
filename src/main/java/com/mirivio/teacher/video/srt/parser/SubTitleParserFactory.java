/*
 * Chooses a parser by file suffix. Only the exact lowercase "srt" is handled, with a new
 * SrtSubTitleShop each call, and any other suffix, including null, yields null.
 */
package com.mirivio.teacher.video.srt.parser;

import com.mirivio.teacher.video.srt.model.TuziSubTitleInfoTreeMap;

import java.io.File;
import java.io.InputStream;

public class SubTitleParserFactory {
	
	/**
	 * Replaced on every srt call and only used within that same call.
	 */
	private ISubTitleParser mSubTitleParser;
	
	public TuziSubTitleInfoTreeMap parserSubTitle(String fileSuffix,File subTitleFile){
		if("srt".equals(fileSuffix)){
			mSubTitleParser = new SrtSubTitleShop();
	        return mSubTitleParser.parser(subTitleFile);
		}
		return null;
	}
	
	public TuziSubTitleInfoTreeMap parserSubTitle(String fileSuffix,InputStream stream){
		if("srt".equals(fileSuffix)){
			mSubTitleParser = new SrtSubTitleShop();
	        return mSubTitleParser.parser(stream);
		}
		return null;
	}

}
