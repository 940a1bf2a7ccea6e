/*
 * Holds one playback event on two levels: the envelope fields say who, when and in which session,
 * and ParametersBean holds the player's state at that moment. The values are filled through
 * setters and leave the app as Gson JSON.
 */
package com.mirivio.teacher.common.bean.log;

/**
 * The video playback event filled by BeanUtils.uploadVideoLog, sent as Gson JSON.
 */
public class LogVideoBean {

    /**
     * Nested under the key parameters, and left out of the JSON while null, since Gson skips null
     * fields by default.
     */
    private ParametersBean parameters;
    /**
     * Gson's default naming writes field names unchanged as JSON keys, so renaming a field renames
     * its key.
     */
    private String client_timestamp_iso;
    private String module_name;
    private String app_name;
    private String event_type;
    private String event_id;
    private String user_id;
    private String tenant_id;
    /**
     * The booleans default to false and are always written, unlike unset strings, which are left
     * out.
     */
    private boolean is_new_party;
    private boolean is_new_session;
    /**
     * session_id sits beside is_new_session; the flag is set separately, and nothing here keeps
     * the two consistent.
     */
    private String session_id;

    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }

    public void setClient_timestamp_iso(String client_timestamp_iso) {
        this.client_timestamp_iso = client_timestamp_iso;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public void setIs_new_party(boolean is_new_party) {
        this.is_new_party = is_new_party;
    }

    public void setIs_new_session(boolean is_new_session) {
        this.is_new_session = is_new_session;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * The player state for the event. volume, rate and quality are strings, while duration,
     * current_time, start and end are ints.
     */
    public static class ParametersBean {
        private String event_name;
        private String client_type;
        private String volume;
        /**
         * muted is kept apart from volume, so a muted event can still carry the volume string.
         */
        private boolean muted;
        private String poster;
        private String mode;
        private String type;
        private String url;
        private String track;
        private String quality;
        private String rate;
        private String uuid;
        private String chapter_id;
        private String class_id;
        /**
         * Ints default to 0 when not set, so in the JSON an unset value looks the same as a real
         * 0.
         */
        private int duration;
        private int current_time;
        private boolean fullscreen;
        private int start;
        private int end;

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        /**
         * This is the only getter in the class; every other value is write-only from Java.
         */
        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTrack(String track) {
            this.track = track;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setCurrent_time(int current_time) {
            this.current_time = current_time;
        }

        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
