/*
 * Holds a startup event that BeanUtils.uploadStartupLog fills before handing it to UpLoadLogUtils.
 * Top-level fields carry the event and user identity. Three nested beans group the device
 * hardware, the software and OS versions, and the manufacturer and ROM details, and a fourth holds
 * the event name. The nested beans are separate objects that the caller must build and attach
 * through their setters, and a bean never attached stays null.
 */
package com.mirivio.teacher.common.bean.log;

import java.io.Serializable;

/**
 * This is the startup event bean filled by BeanUtils.uploadStartupLog. toString lists every field
 * and prints the nested beans through their own toString.
 */
public class LogStartupBean implements Serializable {
    /**
     * Read from MMKV "session_id" with no default, then written back under the same key.
     */
    private String session_id;
    /**
     * A 32-character random id requested for each startup event.
     */
    private String event_id;
    /**
     * True when MMKV holds no party_id or an empty one.
     */
    private boolean is_new_party;
    /**
     * uploadStartupLog always sets this to true.
     */
    private boolean is_new_session;

    /**
     * Local time with milliseconds, followed by the zone offset taken from the zone's short
     * display name.
     */
    private String client_timestamp_iso;
    private String event_type;
    /**
     * Set to "hky" by uploadStartupLog, and module_name to "app".
     */
    private String app_name;
    private String module_name;
    /**
     * From MMKV "userId", and "N/A" when that key is missing or empty. tenant_id is read the same
     * way from "tid".
     */
    private String user_id;
    private String tenant_id;
    /**
     * Null until setHardware is called, and then printed as "null" by toString.
     */
    private HardwareBean hardware;
    private SoftwareBean software;
    private ManufactoryBean manufactory;
    private Parameters parameters;

    @Override
    public String toString() {
        return "LogStartupBean{" +
                "session_id='" + session_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", is_new_party=" + is_new_party +
                ", is_new_session=" + is_new_session +
                ", client_timestamp_iso='" + client_timestamp_iso + '\'' +
                ", event_type='" + event_type + '\'' +
                ", app_name='" + app_name + '\'' +
                ", module_name='" + module_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", tenant_id='" + tenant_id + '\'' +
                ", hardware=" + hardware +
                ", software=" + software +
                ", manufactory=" + manufactory +
                ", parameters=" + parameters +
                '}';
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Carries only the event name. The event value passed to uploadStartupLog is not stored in
     * this bean.
     */
    public static class Parameters {
        private String event_name;

        @Override
        public String toString() {
            return "Parameters{" +
                    "event_name='" + event_name + '\'' +
                    '}';
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public boolean isIs_new_party() {
        return is_new_party;
    }

    public void setIs_new_party(boolean is_new_party) {
        this.is_new_party = is_new_party;
    }

    public boolean isIs_new_session() {
        return is_new_session;
    }

    public void setIs_new_session(boolean is_new_session) {
        this.is_new_session = is_new_session;
    }

    public String getClient_timestamp_iso() {
        return client_timestamp_iso;
    }

    public void setClient_timestamp_iso(String client_timestamp_iso) {
        this.client_timestamp_iso = client_timestamp_iso;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public HardwareBean getHardware() {
        return hardware;
    }

    public void setHardware(HardwareBean hardware) {
        this.hardware = hardware;
    }

    public SoftwareBean getSoftware() {
        return software;
    }

    public void setSoftware(SoftwareBean software) {
        this.software = software;
    }

    public ManufactoryBean getManufactory() {
        return manufactory;
    }

    public void setManufactory(ManufactoryBean manufactory) {
        this.manufactory = manufactory;
    }

    /**
     * Manufacturer and ROM details. agent and mode come from Build.MANUFACTURER and Build.MODEL.
     */
    public static class ManufactoryBean {
        private String agent;
        private String mode;
        /**
         * Filled from OSUtils.getRomType() through toString, so its text depends on that type's
         * toString.
         */
        private String os_name;
        /**
         * Filled from OSUtils.getSystemProperty().
         */
        private String os_version;

        @Override
        public String toString() {
            return "ManufactoryBean{" +
                    "agent='" + agent + '\'' +
                    ", mode='" + mode + '\'' +
                    ", os_name='" + os_name + '\'' +
                    ", os_version='" + os_version + '\'' +
                    '}';
        }

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getOs_name() {
            return os_name;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        public String getOs_version() {
            return os_version;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }
    }

    /**
     * OS and app details for the startup event. os_family_name is always "Android" when filled by
     * uploadStartupLog.
     */
    public static class SoftwareBean {
        private String os_family_name;
        /**
         * Holds Build.VERSION.RELEASE, the user-visible Android release string.
         */
        private String os_family_version;
        /**
         * Holds Build.VERSION.SDK, the API level in string form.
         */
        private String os_family_sdk;
        private String app_version;
        /**
         * Holds the channel returned by AnalyticsConfig.getChannel for the app context.
         */
        private String app_channel;

        @Override
        public String toString() {
            return "SoftwareBean{" +
                    "os_family_name='" + os_family_name + '\'' +
                    ", os_family_version='" + os_family_version + '\'' +
                    ", os_family_sdk='" + os_family_sdk + '\'' +
                    ", app_version='" + app_version + '\'' +
                    ", app_channel='" + app_channel + '\'' +
                    '}';
        }

        public String getOs_family_sdk() {
            return os_family_sdk;
        }

        public void setOs_family_sdk(String os_family_sdk) {
            this.os_family_sdk = os_family_sdk;
        }

        public String getOs_family_name() {
            return os_family_name;
        }

        public void setOs_family_name(String os_family_name) {
            this.os_family_name = os_family_name;
        }

        public String getOs_family_version() {
            return os_family_version;
        }

        public void setOs_family_version(String os_family_version) {
            this.os_family_version = os_family_version;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getApp_channel() {
            return app_channel;
        }

        public void setApp_channel(String app_channel) {
            this.app_channel = app_channel;
        }
    }

    /**
     * Device figures gathered through DevicesInfoUtils. Most of them are kept as strings, while
     * memory and storage are kept as long values.
     */
    public static class HardwareBean {
        private String cpu_mode;
        private String cpu_cores;
        private String cpu_hz;
        /**
         * Filled from DevicesInfoUtils.getIMEI(context).
         */
        private String uuid;
        /**
         * Filled from DevicesInfoUtils.getTotalRam(context).
         */
        private long memory;
        private String screen_width;
        private String screen_height;

        /**
         * storage is declared further down but still appears in this output, because field order
         * in the source has no effect on access.
         */
        @Override
        public String toString() {
            return "HardwareBean{" +
                    "cpu_mode='" + cpu_mode + '\'' +
                    ", cpu_cores='" + cpu_cores + '\'' +
                    ", cpu_hz='" + cpu_hz + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", memory=" + memory +
                    ", storage=" + storage +
                    ", screen_width='" + screen_width + '\'' +
                    ", screen_height='" + screen_height + '\'' +
                    '}';
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Filled from DevicesInfoUtils.getSDTotalSize(context).
         */
        private long storage;

        public long getStorage() {
            return storage;
        }

        public void setStorage(long storage) {
            this.storage = storage;
        }

        public String getCpu_mode() {
            return cpu_mode;
        }

        public void setCpu_mode(String cpu_mode) {
            this.cpu_mode = cpu_mode;
        }

        public String getCpu_cores() {
            return cpu_cores;
        }

        public void setCpu_cores(String cpu_cores) {
            this.cpu_cores = cpu_cores;
        }

        public String getCpu_hz() {
            return cpu_hz;
        }

        public void setCpu_hz(String cpu_hz) {
            this.cpu_hz = cpu_hz;
        }

        public long getMemory() {
            return memory;
        }

        public void setMemory(long memory) {
            this.memory = memory;
        }

        public String getScreen_width() {
            return screen_width;
        }

        /**
         * Filled from DevicesInfoUtils.getScreenWidth(context), and screen_height from
         * getScreenHeight.
         */
        public void setScreen_width(String screen_width) {
            this.screen_width = screen_width;
        }

        public String getScreen_height() {
            return screen_height;
        }

        public void setScreen_height(String screen_height) {
            this.screen_height = screen_height;
        }
    }
}
