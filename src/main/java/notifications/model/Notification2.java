/*
 * Gson model of one notification. Its getters turn nulls into "", and the has*Notifications checks
 * sort it into request, receipt, news or meter kinds by its push type. Being Serializable, it can
 * travel in a Bundle.
 */
package notifications.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import app.selratra.ru.selratra.fcm.Type;

/**
 * The full content of one notification (GET push-history/push/{type}/{id}), with the push
 * parameters that tell which screen it belongs to.
 */
public class Notification2 implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("sent_date")
    private String sentDate;

    @SerializedName("parameters")
    private Map<String, String> parameters;

    public String getId() { return id == null ? "" : id; }
    public String getUuid() { return uuid == null ? "" : uuid; }
    public String getTitle() { return title == null ? "" : title; }
    public String getBody() { return body == null ? "" : body; }
    public String getSentDate() { return sentDate == null ? "" : sentDate; }

    /** A push parameter, or "" when it is absent. */
    public String getParameterValue(String key) {
        // A notification without parameters answers "" for every key.
        if (parameters == null) return "";
        String value = parameters.get(key);
        return value == null ? "" : value;
    }

    /** The push type: the "notify_type" parameter, else the type of the notification. */
    private String pushType() {
        String notifyType = getParameterValue("notify_type");
        // notify_type wins: with notify_type X and type Y the push type is X, and with neither it
        // is "".
        return notifyType.isEmpty() ? (type == null ? "" : type) : notifyType;
    }

    /**
     * Each check is independent, so a push type listed in several Type sets makes several of them
     * true, and an unlisted one makes all of them false.
     */
    public boolean hasRequestNotifications() { return Type.Request.INSTANCE.getTypes().contains(pushType()); }
    public boolean hasReceiptNotifications() { return Type.Receipt.INSTANCE.getTypes().contains(pushType()); }
    public boolean hasNewsNotifications() { return Type.News.INSTANCE.getTypes().contains(pushType()); }
    public boolean hasMeterNotifications() { return Type.Meters.INSTANCE.getTypes().contains(pushType()); }
}
