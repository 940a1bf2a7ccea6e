/*
 * Holds the column names, query projection, content URI and creation SQL for the one SQLite table
 * of download records, so the open helper, the content provider and callers all use the same
 * names. The URI joins the authority with the table name kept on the provider. The provider's URI
 * matcher registers the same authority as its own literal, so the two must be changed together.
 */
package com.mirivio.teacher.common.download.db;

import android.net.Uri;

public class DBCommon {

    /**
     * _id is the autoincrement key of every row. Being private, it is reached only through
     * DownloadColumns, which inherits it.
     */
    private interface BaseColumns {
        String _ID = "_id";//数据id
        String AUTHORITY = "com.kaikeba.u.student";
    }

    /**
     * Interface fields are implicitly public static final and get their values when the interface
     * is first loaded. The URI and SQL read the provider's table name, a non-final static field,
     * at that moment.
     */
    public interface DownloadColumns extends BaseColumns{
        String UID = "uId";//用户id
        String CLASSID = "classId";//类id
        String CLASSNAME = "className";//类名

        String UNITID = "unitId";//单元id
        String UNITNAME = "unitName";//单元名
        String ITEMID="itemId";//项目id
        String ITEMNAME = "itemName";//项目名
        String CHAPTERID = "chapterId";//章节id
        String CHAPTERNAME = "chapterName";//章节名
        String FILENAME = "fileName";// 文件名
        String FILESIZE = "fileSize";//文件总大小
        String DOWNLOADSIZE = "downloadSize";//已下载文件大小
        String DOWNLOADURL = "downloadUrl";//下载路径
        String DOWNLOADPATH = "downloadPath";//本地保存路径
        String ISDOWNLOADOVER = "isDownloadOver";//是否下载完成
        String UNITINDEX = "unitIndex";//单元排序
        String CHAPTERINDEX = "chapterIndex";//章节排序
        String FILETYPE = "filetype";//文件类型
        String VIDEOSRT = "videosrt";//视频字幕路径
        String STATE = "state";//下载状态
        String PROGRESS = "progress";//下载进度
        String VIDEONAME = "videoName";
        String TOKEN = "token";
        Uri CONTENT_URI_DOWNLOADINFO = Uri.parse("content://" + BaseColumns.AUTHORITY + "/" + GxbContentProvider.DOWNLOADINFO_TABLE_NAME);
        /**
         * Lists all 24 columns in the same order as the CREATE statement, _id first, so using it
         * as a projection returns the whole row.
         */
        String[] projects = new String[]{
                BaseColumns._ID,
                UID,
                CLASSID,
                CLASSNAME,
                UNITID,
                UNITNAME,
                ITEMID,
                ITEMNAME,
                CHAPTERID,
                CHAPTERNAME,
                FILENAME,
                FILESIZE,
                DOWNLOADSIZE,
                DOWNLOADURL,
                DOWNLOADPATH,
                ISDOWNLOADOVER,
                UNITINDEX,
                CHAPTERINDEX,
                FILETYPE,
                VIDEOSRT,
                STATE,
                PROGRESS,
                VIDEONAME,
                TOKEN
        };
        /**
         * IF NOT EXISTS lets the statement run on an existing file without error. SQLite assigns
         * affinity from the declared type: INTEGER is integer, VARCHAR text, FLOAT real, and LONG
         * numeric. uId and chapterId are integers while the other ids are text, which matters in
         * selections. token gets 0 when an insert leaves it out. The helper runs this only when
         * the database file is new, so a column added here must also go into the projection.
         */
        String CREATE_TABLE_DOWNLOADINFO =
                "CREATE TABLE IF NOT EXISTS " + GxbContentProvider.DOWNLOADINFO_TABLE_NAME +
                        " ( " +
                        BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                        UID + " INTEGER , " +
                        CLASSID + " VARCHAR , " +
                        CLASSNAME + " VARCHAR , " +
                        UNITID + " VARCHAR , " +
                        UNITNAME + " VARCHAR , " +
                        ITEMID + " VARCHAR , " +
                        ITEMNAME + " VARCHAR , " +
                        CHAPTERID + " INTEGER , " +
                        CHAPTERNAME + " VARCHAR , " +
                        FILENAME + " VARCHAR , " +
                        FILESIZE + " LONG , " +
                        DOWNLOADSIZE + " LONG , " +
                        DOWNLOADURL + " VARCHAR , " +
                        DOWNLOADPATH + " VARCHAR , " +
                        ISDOWNLOADOVER + " INTEGER , " +
                        UNITINDEX + " INTEGER , " +
                        CHAPTERINDEX + " INTEGER , " +
                        FILETYPE + " VARCHAR , " +
                        VIDEOSRT + " VARCHAR , " +
                        STATE + " INTEGER , " +
                        PROGRESS + " FLOAT , " +
                        VIDEONAME + " VARCHAR , " +
                        TOKEN + " VARCHAR default 0" +
                        ")";

    }
}
