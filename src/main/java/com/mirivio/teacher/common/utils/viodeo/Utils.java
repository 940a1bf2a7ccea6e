package com.mirivio.teacher.common.utils.viodeo;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.paly.PlaySectionModel;
import com.mirivio.teacher.common.network.HKYAPi;
import com.mirivio.teacher.common.utils.OkManager;
import com.mirivio.teacher.common.utils.log.OffLineLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Helpers of the player and the log uploads: random ids, device facts, objects kept as files in a
 * folder, and the uploads of what was kept while offline (learning time, section state logs,
 * event logs).
 */
public class Utils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random RANDOM = new Random();

    public static String getRandomChar(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public static String getVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * The screen's size in px, "widthxheight".
     */
    public static String getScreenDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The object kept in dir under fileName, or null when that file holds none.
     */
    public static Object getObject(Context context, String fileName, String dir) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, fileName)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static void saveObject(Serializable object, String fileName, String dir) {
        new File(dir).mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteObject(String fileName, String dir) {
        new File(dir, fileName).delete();
    }

    /**
     * The state logs of the sections kept in SECTION_LOG_PATH: flag 0 sends each to its chapter's
     * video log and removes it once sent; flag 1 removes them, as they have been sent.
     */
    public static void noCommitVideoLog(Context context, int flag) {
        File[] files = new File(Constants.SECTION_LOG_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Object object = getObject(context, file.getName(), Constants.SECTION_LOG_PATH);
            if (!(object instanceof PlaySectionModel)) {
                continue;
            }
            if (flag == 1) {
                file.delete();
                continue;
            }
            PlaySectionModel section = (PlaySectionModel) object;
            OkManager.getInstance().sendStringByPostMethodApplicationJson(videoLogUrl(section), new Gson().toJson(section.getStateLog()),
                    (reply, message, status, data) -> file.delete(), code -> { });
        }
    }

    /**
     * Sends the learning interval from start to stop to the section's chapter video log. With
     * flag 0 an interval that can't be sent is kept under UPLOAD_LEARN_TIME; with flag 1 it comes
     * from there and is removed once sent.
     */
    public static void uploadLearnTime(Context context, PlaySectionModel section, long start, long stop, int flag) {
        String fileName = section.getChapterId() + "_" + start;
        Map<String, Long> learnTime = new HashMap<>();
        learnTime.put("start", start);
        learnTime.put("stop", stop);
        OkManager.getInstance().sendStringByPostMethodApplicationJson(videoLogUrl(section), new Gson().toJson(learnTime),
                (reply, message, status, data) -> {
                    if (flag == 1) {
                        deleteObject(fileName, Constants.UPLOAD_LEARN_TIME);
                    }
                }, code -> {
                    if (flag == 0) {
                        section.setLearnStartTime(start);
                        section.setLearnStopTime(stop);
                        saveObject(section, fileName, Constants.UPLOAD_LEARN_TIME);
                    }
                });
    }

    public static void uploadOfflineLearnTime(Context context) {
        String[] names = new File(Constants.UPLOAD_LEARN_TIME).list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            Object object = getObject(context, name, Constants.UPLOAD_LEARN_TIME);
            if (object instanceof PlaySectionModel) {
                PlaySectionModel section = (PlaySectionModel) object;
                uploadLearnTime(context, section, section.getLearnStartTime(), section.getLearnStopTime(), 1);
            }
        }
    }

    /**
     * Sends the event logs kept while the log collector could not be reached.
     */
    public static void submitActionLog(Context context) {
        OffLineLogUtils.uploadFirstLine(context);
    }

    private static String videoLogUrl(PlaySectionModel section) {
        return HKYAPi.VIDEO_PROGRESS_LOG.replace("{chapter}", section.getChapterId()) + "?userId=" + section.getUid();
    }
}
