/*
 * Entry point that loads one SRT file through PlayerSubTitleProxy.
 */
package com.mirivio.teacher.video.srt;

public class Main {
	
	public static void main(String args[]){
		PlayerSubTitleProxy proxy = new PlayerSubTitleProxy();
		proxy.loaderSubTitle("/Users/example/Downloads/test.srt");
	}

}
