/*
 * Gson model of one history row. Its getters replace null strings with "", and the read state is
 * exposed as the inverse of is_new.
 */
package notifications.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the notification history (an item of "pushes" in a NotificationPage).
 */
public class NotificationItem implements Serializable {

    @SerializedName("organization_id")
    private Long organizationId;

    @SerializedName("id")
    private String pushId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String preview;

    @SerializedName("date")
    private String sentDate;

    /**
     * This is a primitive, so JSON without is_new leaves it false and the row counts as read.
     */
    @SerializedName("is_new")
    private boolean isNew;

    public NotificationItem(long organizationId, String pushId, String title, String preview, String sentDate, boolean readStatus) {
        this.organizationId = organizationId;
        this.pushId = pushId;
        this.title = title;
        this.preview = preview;
        this.sentDate = sentDate;
        // The constructor takes the read state, so it stores the inverse: readStatus true gives
        // isNew false.
        this.isNew = !readStatus;
    }

    /**
     * The field is boxed, so this returns null when the JSON lacks organization_id.
     */
    public Long getOrganizationId() { return organizationId; }
    public String getPushId() { return pushId == null ? "" : pushId; }
    public String getTitle() { return title == null ? "" : title; }
    public String getPreview() { return preview == null ? "" : preview; }
    public String getSentDate() { return sentDate == null ? "" : sentDate; }
    /** True once the notification has been read. */
    public boolean getReadStatus() { return !isNew; }
}
