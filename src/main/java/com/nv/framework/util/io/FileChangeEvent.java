/*
 * Event handed to a FileChangeListener, carrying the affected file name and an EventType.
 * EventType is a fixed set of constants, each pairing a numeric code with whether listeners should
 * be notified. UNKNOWN and UNCHANGED are silent; DELETED, LENGTH_CHANGED, LAST_MODIFIED_TS_CHANGED
 * and ADDED notify. Two EventType objects are equal when their numeric codes match.
 */
package com.nv.framework.util.io;

import java.io.Serializable;
import java.util.EventObject;

public class FileChangeEvent extends EventObject implements Serializable {

    private static final long serialVersionUID = -218235976776670412L;
    private EventType type;
    private String filename;

    public static class EventType implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final boolean NOTIFY = true;
        private static final boolean NOT_NOTIFY = false;
        public static final EventType UNKNOWN = new EventType(-1, NOT_NOTIFY);
        public static final EventType UNCHANGED = new EventType(0, NOT_NOTIFY);
        public static final EventType DELETED = new EventType(1, NOTIFY);
        public static final EventType LENGTH_CHANGED = new EventType(2, NOTIFY);
        public static final EventType LAST_MODIFIED_TS_CHANGED = new EventType(3, NOTIFY);
        public static final EventType ADDED = new EventType(4, NOTIFY);

        /**
         * This numeric code alone decides equals and hashCode. For example, any EventType with
         * code 1 equals DELETED.
         */
        private int type = -1;
        private boolean shouldNotify = NOT_NOTIFY;

        private EventType(int type, boolean shouldNotifyOrNot) {
            this.type = type;
            this.shouldNotify = shouldNotifyOrNot;
        }

        public int getType() {
            return type;
        }

        public boolean shouldNotify() {
            return shouldNotify;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean equals(Object eventType) {
            if (eventType != null && (eventType instanceof EventType)) {
                return ((EventType) eventType).getType() == getType();
            }

            return false;
        }

        /**
         * The hash is the numeric code, which keeps it consistent with equals.
         */
        public int hashCode() {
            return this.type;
        }
    }

    public FileChangeEvent(Object source) {
        super(source);
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
