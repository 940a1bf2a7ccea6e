/*
 * Builds analytics event beans for app startup, page events and video playback, and passes each
 * bean to UpLoadLogUtils for upload. Each upload method reads session, party, user and tenant ids
 * from the default MMKV store. It stamps the bean with a random event id and a local ISO-style
 * timestamp, then fills in device, page or player details from its arguments. Each method also
 * records the key event_type + "_" + event_name with a value through RecordCollection. All three
 * upload methods return at once when the shared static flag isStrart is false, and toogle is the
 * only method here that changes that flag.
 */
package com.mirivio.teacher.common.bean.log;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.paly.PlaySectionModel;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.common.utils.log.UpLoadLogUtils;
import com.mirivio.teacher.common.utils.viodeo.Utils;
import com.liuan.lib.liuanlibrary.utils.DevicesInfoUtils;
import com.liuan.lib.liuanlibrary.utils.OSUtils;
import com.liuan.lib.liuanlibrary.utils.RecordCollection;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.AnalyticsConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BeanUtils implements Serializable {


    /**
     * Shared switch for all three upload methods. It starts as true, and while it is false every
     * upload call returns before building or recording anything.
     */
    public static boolean isStrart=true;
    /**
     * Turns logging on or off for every later upload call. It changes only the static flag, so it
     * affects all callers at once.
     */
    public static void toogle(boolean isStart){
        isStrart=isStart;
    }

    /**
     * Builds a LogStartupBean with ids, timestamp, hardware, software and manufacturer details,
     * and records event_value under event_type_event_name. It then hands the bean to
     * UpLoadLogUtils.
     */
    public static void uploadStartupLog(Context context,String event_type ,String event_name,String event_value) {
        if (!isStrart)return;
        LogStartupBean logStartupBean = new LogStartupBean();
        logStartupBean.setApp_name("hky");
        logStartupBean.setModule_name("app");
        // session_id is read with no default, unlike party_id below. saveSessionId then writes the value
        // just read back under the same key.
        String session_id = MMKV.defaultMMKV().decodeString("session_id");
        logStartupBean.setSession_id(session_id);
        saveSessionId(session_id);
        // A new id is requested from Utils.getRandomChar with length 32 on every call.
        logStartupBean.setEvent_id(Utils.getRandomChar(32));
        String party_id = MMKV.defaultMMKV().decodeString("party_id", "");
        // Because party_id defaults to "", a missing key and a stored empty string both give
        // is_new_party = true.
        logStartupBean.setIs_new_party(party_id.equals("") ? true : false
        );
        // This method always reports a new session, whatever session_id holds.
        logStartupBean.setIs_new_session(true);
        // This method reads the user id from the "userId" key, while uploadVideoLog reads "uid".
        // Both fall back to "N/A".
        logStartupBean.setUser_id(getWebIdString("userId"));
        logStartupBean.setTenant_id(getWebIdString("tid"));

        Date dt = new Date();
        // For a zone whose short name has the form "GMT+08:00", the suffix becomes "+08:00" and is
        // appended after the milliseconds. A short name without "GMT" is appended unchanged.
        String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
        // The pattern has no zone letters, so the formatted time is in the device's default zone
        // and the zone comes only from the suffix built above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String time = sdf.format(dt) + tz;
        logStartupBean.setClient_timestamp_iso(time);

        logStartupBean.setEvent_type(event_type);
        LogStartupBean.HardwareBean hardwareBean = new LogStartupBean.HardwareBean();
        hardwareBean.setUuid(DevicesInfoUtils.getIMEI(context));
        hardwareBean.setCpu_cores(DevicesInfoUtils.getNumCores());
        hardwareBean.setCpu_hz(DevicesInfoUtils.getMaxCpuFreq());
        hardwareBean.setCpu_mode(DevicesInfoUtils.getCpuName());
        hardwareBean.setMemory(DevicesInfoUtils.getTotalRam(context));
        hardwareBean.setStorage(DevicesInfoUtils.getSDTotalSize(context));
        hardwareBean.setScreen_height(DevicesInfoUtils.getScreenHeight(context));
        hardwareBean.setScreen_width(DevicesInfoUtils.getScreenWidth(context));
        logStartupBean.setHardware(hardwareBean);
        LogStartupBean.SoftwareBean softwareBean = new LogStartupBean.SoftwareBean();
        softwareBean.setOs_family_name("Android");
        softwareBean.setOs_family_sdk(android.os.Build.VERSION.SDK);
        softwareBean.setOs_family_version(Build.VERSION.RELEASE);
        softwareBean.setApp_version(DevicesInfoUtils.getLocalVersionName(context));
        softwareBean.setApp_channel(AnalyticsConfig.getChannel(context));
        logStartupBean.setSoftware(softwareBean);
        LogStartupBean.ManufactoryBean manufactoryBean = new LogStartupBean.ManufactoryBean();
        manufactoryBean.setAgent(Build.MANUFACTURER);
        manufactoryBean.setMode(Build.MODEL);
        manufactoryBean.setOs_name(OSUtils.getRomType().toString());
        manufactoryBean.setOs_version(OSUtils.getSystemProperty());
        logStartupBean.setManufactory(manufactoryBean);
        // The Parameters bean carries only the event name. event_value is not put in the uploaded
        // bean and reaches only RecordCollection below.
        LogStartupBean.Parameters parameters = new LogStartupBean.Parameters();

        parameters.setEvent_name(event_name);
        String keyRecord= event_type+"_"+event_name;
        RecordCollection.record(keyRecord,event_value);
        logStartupBean.setParameters(parameters);
        UpLoadLogUtils.getInstance().upLoadData(logStartupBean);
    }


    /**
     * Builds a LogLoginSetting for a page event, where url becomes the page parameter and also the
     * value recorded under event_type_event_name. Unlike the other two methods, it carries no
     * device details and does not write session_id back.
     */
    public static void upload(String url, String event_type, String event_name) {
        if (!isStrart)return;

        LogLoginSetting logLoginSetting = new LogLoginSetting();
        logLoginSetting.setApp_name("hky");
        Date dt = new Date();
        String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String time = sdf.format(dt) + tz;
        logLoginSetting.setClient_timestamp_iso(time);
        logLoginSetting.setEvent_id(Utils.getRandomChar(32));
        logLoginSetting.setEvent_type(event_type);
        String party_id = MMKV.defaultMMKV().decodeString("party_id", "");
        // Same rule as the startup log: an empty or missing party_id means a new party.
        logLoginSetting.setIs_new_party(party_id.equals(""));
        logLoginSetting.setIs_new_session(true);
        logLoginSetting.setModule_name("app");
        LogLoginSetting.ParametersBean parametersBean = new LogLoginSetting.ParametersBean();
        // The client type here is "Android_type", while uploadVideoLog sends "Android".
        parametersBean.setClient_type("Android_type");
        parametersBean.setEvent_name(event_name);
        parametersBean.setPage(url);
        logLoginSetting.setParameters(parametersBean);
        logLoginSetting.setSession_id(MMKV.defaultMMKV().decodeString("session_id"));
        logLoginSetting.setUser_id(getWebIdString("userId"));
        logLoginSetting.setTenant_id(getWebIdString("tid"));
        String keyRecord=event_type+"_"+event_name;
        RecordCollection.record(keyRecord,url);
        UpLoadLogUtils.getInstance().upLoadData(logLoginSetting);

    }




    /**
     * Stores the given id under "session_id", which is the same key all three upload methods read
     * from.
     */
    private static void saveSessionId(String sessionId){
        MMKV.defaultMMKV().encode("session_id",sessionId);
    }

    /**
     * Returns the MMKV string for key, or "N/A" when the key is missing or holds "". For example,
     * a stored tid of "" gives "N/A".
     */
    private static String getWebIdString(String key) {
        String web_id = MMKV.defaultMMKV().decodeString(key,"N/A");
        if ("".equals(web_id)) {
            web_id = "N/A";
        }
        return web_id;
    }


    /**
     * Parses a player time label into whole seconds. Text with no ":" gives 0, and a part that is
     * not an integer makes the method return 0.
     */
    public static int getTimeSecond(TextView videosCurrent) {
        String timeStr = videosCurrent.getText().toString().trim();
        int seconds = 0;
        // A label without a colon, such as "45", skips parsing and returns 0.
        if (timeStr.contains(":")) {
            String[] timeStrArr = timeStr.split(":");
            if (timeStrArr.length == 1) {
                try {
                    // Reached for text like "5:". split drops trailing empty strings, so this
                    // gives 5.
                    seconds = Integer.parseInt(timeStrArr[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            } else if (timeStrArr.length == 2) {
                try {
                    // For "12:34": 12 * 60 + 34 = 754.
                    seconds = Integer.parseInt(timeStrArr[0]) * 60 + Integer.parseInt(timeStrArr[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            } else if (timeStrArr.length == 3) {
                try {
                    // For "01:02:03": 3600 + 120 + 3 = 3723.
                    seconds = Integer.parseInt(timeStrArr[0]) * 60 * 60 + Integer.parseInt(timeStrArr[1]) * 60 + Integer.parseInt(timeStrArr[2]) * 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                // Four or more parts, or a lone ":" (which splits into an empty array), return 0.
                return 0;
            }
        }
        return seconds;
    }



    /**
     * Builds a LogVideoBean describing the player state at an event and uploads it. The details
     * come from the section model, the download node, the time labels and the global Constants
     * settings. Fields whose case is not matched stay unset.
     */
    public static void uploadVideoLog(Context context, String event_type, String event_name, String event_value,
                                       DownloadCourseNode downloadCourseNode, PlaySectionModel mPlaySectionModelCover,
                                       TextView videosCurrent, TextView videosTotal, String videoInfo,
                                       String track, boolean isFullScreen, int eventM, int statisticsTime) {
        if (!isStrart)return;

            LogVideoBean logVideoBean = new LogVideoBean();
            // This bean uses the app name "gxb", while the other two methods use "hky".
            logVideoBean.setApp_name("gxb");
            logVideoBean.setModule_name("app");
            String session_id = MMKV.defaultMMKV().decodeString("session_id");
            logVideoBean.setSession_id(session_id);
            saveSessionId(session_id);
            logVideoBean.setEvent_id(Utils.getRandomChar(32));
            String party_id = MMKV.defaultMMKV().decodeString("party_id", "");
            logVideoBean.setIs_new_party(party_id.equals("") ? true : false
            );
            logVideoBean.setIs_new_session(true);
            logVideoBean.setUser_id(getWebIdString("uid"));
            logVideoBean.setTenant_id(getWebIdString("tid"));

            Date dt = new Date();
            String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            String time = sdf.format(dt) + tz;
            logVideoBean.setClient_timestamp_iso(time);
            logVideoBean.setEvent_type(event_type);
            LogVideoBean.ParametersBean parameters = new LogVideoBean.ParametersBean();

                parameters.setEvent_name(event_name);
                parameters.setClient_type("Android");
            String keyRecord= event_type+"_"+event_name;
            RecordCollection.record(keyRecord,event_value);
                parameters.setVolume(DevicesInfoUtils.getVolume(context));
                // Muted is true only when the volume text is exactly "0%".
                parameters.setMuted(parameters.getVolume().equals("0%"));

                parameters.setPoster(mPlaySectionModelCover == null ? "" : mPlaySectionModelCover.getVideoCover());

                // A section type other than "1" or "0", or a null model, leaves mode unset.
                if (mPlaySectionModelCover != null && mPlaySectionModelCover.getType().equals("1")) {
                    parameters.setMode("native");//native 离线
                } else if (mPlaySectionModelCover != null && mPlaySectionModelCover.getType().equals("0")) {
                    parameters.setMode("online");//online 在线
                }
                parameters.setType("mp4");
                parameters.setUrl(videoInfo);
                parameters.setTrack(track);
                // Constants.isHighDisplay values 1, 2 and 3 map to three quality labels. Any other
                // value leaves quality unset.
                if (Constants.isHighDisplay == 1) {
                    parameters.setQuality("流畅");
                } else if (Constants.isHighDisplay == 2) {
                    parameters.setQuality("标清");
                } else if (Constants.isHighDisplay == 3) {
                    parameters.setQuality("高清");
                }

            // state 4: the video is played from a local download
            if (downloadCourseNode != null && downloadCourseNode.getState()==MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                // This block runs after the quality, poster, mode, url and track settings, so for
                // a finished download its values replace them.
                parameters.setQuality("流畅");
                parameters.setPoster("N/A");
                parameters.setMode("native");//native 离线
                parameters.setUrl("N/A");
                parameters.setTrack("N/A");
            }

                // Constants.speedOption 1, 2 and 3 give rates "1.0x", "1.5x" and "2.0x". Any other
                // value leaves rate unset.
                if (Constants.speedOption == 1) {
                    parameters.setRate("1.0x");
                } else if (Constants.speedOption == 2) {
                    parameters.setRate("1.5x");
                } else if (Constants.speedOption == 3) {
                    parameters.setRate("2.0x");
                }
            String uuid = "N/A";

            // the uuid is the file name part between the last "/" and the last "_" of the url
            try {
                // For "videos/abc123_hd.mp4" the uuid is "abc123". If the text has no "_", has "_"
                // only before the last "/", or is null, the call throws, the exception is caught
                // and the uuid stays "N/A". The uuid is taken from videoInfo even when the
                // download branch set url to "N/A".
                uuid = videoInfo.substring(videoInfo.lastIndexOf("/")+1, videoInfo.lastIndexOf("_"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            parameters.setUuid(uuid);

            parameters.setChapter_id(mPlaySectionModelCover == null ? "" : mPlaySectionModelCover.getChapterId());
            parameters.setClass_id(mPlaySectionModelCover == null ? "" : mPlaySectionModelCover.getClassId());

                //视频总时长
                parameters.setDuration(getTimeSecond(videosTotal));
            // Both the duration and the current time use getTimeSecond, so a label it cannot parse
            // is sent as 0.
            parameters.setCurrent_time(getTimeSecond(videosCurrent));
            // The parameters object is attached before its last fields are set. Because the bean
            // holds the same reference, the fullscreen, start and end values set below still reach
            // the upload.
            logVideoBean.setParameters(parameters);
            if (isFullScreen) {
                parameters.setFullscreen(true);
            } else {
                parameters.setFullscreen(false);
            }
            // start and end are set only for "stalled", "ping" and "seeked" events. For other
            // events they keep their default values.
            if (event_name.equals("stalled") || event_name.equals("ping") || event_name.equals("seeked")) {
                parameters.setStart(eventM);
                parameters.setEnd(statisticsTime);
            }
            UpLoadLogUtils.getInstance().upLoadData(logVideoBean);


    }

}
