package com.mirivio.teacher.common.bean.image;

/**
 * The body of the CDN signature request for an image upload, sent as Gson JSON.
 */
public class HeadImageModel {

    private String bucket;
    private String filename;
    private int filesize;
    private String filetype;
    private String prefix;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
