/*
 * Collects the fields of one log record for a single request and serializes them as a compact JSON
 * string with short keys. The fixed fields (format version, SDK version, device brand, model and
 * OS release) and the start clock are captured when the object is created. Chained setters fill in
 * the rest, and appendEvent gathers event lines. Calling toString stamps the end and elapsed time
 * and writes every field into one JSONObject. Each setter returns this for chaining, but if a
 * Throwable occurs it reports it and returns null.
 */
package com.mobile.auth.util;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.mobile.auth.gatewayauth.ErrorReporter;

public class LogEntryBuilder {
    private String version = "1.1";
    /**
     * Captured at construction; toString measures totalTime from this value, not from startTime.
     */
    private long startMillis = System.currentTimeMillis();
    /**
     * Field initializers run in textual order, so startMillis is already set when it is formatted
     * here.
     */
    private String timestamp = formatTime(startMillis);

    private String tag = "";
    private String appId = "";
    private String deviceId = "";
    private String namespace = "";
    /**
     * Set to "0" by the constructor and replaced only by a non-empty value passed to setOrigin.
     */
    private String origin;

    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String osName = "Android";
    private String osVersion = Build.VERSION.RELEASE;
    private String sdkVersion = "SDK-JJ-v3.7.3";

    private String requestId;
    private String apiName = "";
    private String params = "";
    private String message = "";
    private int resultCode;
    /**
     * Set only by setStartTime and written as "st"; it stays 0 if never set.
     */
    private long startTime;
    /**
     * endTime and totalTime are overwritten on every toString call, so repeated calls report
     * growing totals.
     */
    private long endTime;
    private long totalTime;
    private String ipAddress;

    /**
     * Holds every appended event, each followed by a newline, and is written whole as "ep".
     */
    private StringBuffer events = new StringBuffer();

    /**
     * If requestId is null, JSONObject.put removes the key, so "ri" is absent from the output.
     */
    public LogEntryBuilder(String requestId) {
        this.requestId = requestId;
        this.origin = "0";
        this.ipAddress = "";
    }

    /**
     * Formats epoch milliseconds as local date-time with milliseconds; for example 0 in a UTC+8
     * zone gives "1970-01-01 08:00:00.000". A new SimpleDateFormat is made per call because that
     * class is not thread-safe, and "" is returned if formatting fails.
     */
    public static String formatTime(long timestamp) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            return simpleDateFormat.format(new Date(timestamp));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

    /**
     * A null or empty origin leaves the current value in place, unlike the other setters, which
     * store whatever they receive.
     */
    public LogEntryBuilder setOrigin(String origin) {
        try {
            if (!TextUtils.isEmpty(origin)) {
                this.origin = origin;
            }

            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setResultCode(int code) {
        try {
            this.resultCode = code;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    /**
     * A null event appends the text "null" and a newline, as StringBuffer.append does.
     */
    public LogEntryBuilder appendEvent(String event) {
        try {
            events.append(event).append("\n");
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setAppId(String appId) {
        try {
            this.appId = appId;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setNamespace(String namespace) {
        try {
            this.namespace = namespace;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setApiName(String apiName) {
        try {
            this.apiName = apiName;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setMessage(String message) {
        try {
            this.message = message;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setDeviceId(String deviceId) {
        try {
            this.deviceId = deviceId;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setParams(String params) {
        try {
            this.params = params;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setStartTime(long startTime) {
        try {
            this.startTime = startTime;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    public LogEntryBuilder setIpAddress(String ipAddress) {
        try {
            this.ipAddress = ipAddress;
            return this;
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // Example: an entry built at 1000 ms and serialized at 1250 ms gives tt 250,
            // regardless of st.
            this.endTime = System.currentTimeMillis();
            this.totalTime = this.endTime - this.startMillis;
            JSONObject object = new JSONObject();
            object.put("v", version);
            object.put("t", timestamp);
            object.put("tag", tag);
            object.put("ai", appId);
            object.put("di", deviceId);
            object.put("ns", namespace);
            object.put("br", brand);
            object.put("ml", model);
            object.put("os", osName);
            object.put("ov", osVersion);
            object.put("sv", sdkVersion);
            object.put("ri", requestId);
            object.put("api", apiName);
            object.put("p", params);
            object.put("rt", resultCode);
            object.put("msg", message);
            object.put("st", startTime);
            object.put("tt", totalTime);
            object.put("ot", origin);
            object.put("ep", events.toString());
            object.put("aip", ipAddress);
            return object.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }
}
