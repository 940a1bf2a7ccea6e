/*
 * Holds the fields of a page event that BeanUtils.upload fills and passes to UpLoadLogUtils. The
 * top-level fields carry ids, timestamp and flags, and the nested ParametersBean carries the
 * client type, event name and page url. The class has only getters and setters, with no checks or
 * defaults.
 */
package com.mirivio.teacher.common.bean.log;

public class LogLoginSetting {

    /**
     * Set by BeanUtils.upload before the session, user and tenant ids.
     */
    private ParametersBean parameters;
    /**
     * Local time with milliseconds followed by the zone offset taken from the zone's short display
     * name.
     */
    private String client_timestamp_iso;
    private String module_name;
    private String app_name;
    private String event_type;
    /**
     * A 32-character random id requested anew for each event.
     */
    private String event_id;
    /**
     * Read from the "userId" MMKV key, and "N/A" when that key is missing or empty, as is
     * tenant_id from "tid".
     */
    private String user_id;
    private String tenant_id;
    /**
     * is_new_party is true when no non-empty party_id is stored in MMKV. is_new_session is
     * always set to true by BeanUtils.
     */
    private boolean is_new_party;
    private boolean is_new_session;
    /**
     * Taken straight from MMKV "session_id" with no default applied.
     */
    private String session_id;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getClient_timestamp_iso() {
        return client_timestamp_iso;
    }

    public void setClient_timestamp_iso(String client_timestamp_iso) {
        this.client_timestamp_iso = client_timestamp_iso;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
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

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Event details for a page event. client_type is always "Android_type" when built by
     * BeanUtils.upload.
     */
    public static class ParametersBean {

        private String client_type;
        private String event_name;
        /**
         * Holds the url passed to BeanUtils.upload, which is also the value recorded under
         * event_type_event_name.
         */
        private String page;

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }


        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
