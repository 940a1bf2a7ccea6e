/*
 * Serializable holder for one logged event: session and event ids, flags for a new party and a new
 * session, a client timestamp, an event type and a nested LogModle called parameters. Every field
 * has a plain getter and setter with no checks, so unset strings and parameters stay null and
 * unset flags stay false.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

public class LogModleM implements Serializable {

    private String session_id;

    private String event_id;

    private boolean is_new_party;

    private boolean is_new_session;

    /**
     * Kept exactly as set; no format is checked or parsed here.
     */
    private String client_timestamp_iso;

    private String event_type;

    /**
     * The setter stores the given reference itself, so later changes to that object show up
     * through getParameters.
     */
    private LogModle parameters;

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

    public boolean is_new_party() {
        return is_new_party;
    }

    public void setIs_new_party(boolean is_new_party) {
        this.is_new_party = is_new_party;
    }

    public boolean is_new_session() {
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

    public LogModle getParameters() {
        return parameters;
    }

    public void setParameters(LogModle parameters) {
        this.parameters = parameters;
    }
}
