/*
 * Holds one push message's values as text. The constructor fixes the raw values, the setters fill
 * the notification fields later, and the is… methods interpret them. The flag fields are parsed
 * only through isTrue. The type string is tested against the family sets of Type.Request,
 * Type.Receipt, Type.Meters and Type.News, and against single constants for the receipt and meter
 * sub-kinds. Every field is a String, Long or Integer, so the object serializes as a whole.
 */
package app.selratra.ru.selratra.fcm;

import java.io.Serializable;

/**
 * The data of one push message (the keys of the FCM data map), handed to PushHandlingActivity
 * as a Serializable extra. The notification fields are set when the system notification is built.
 */
public class Push implements Serializable {

    /**
     * Raw values fixed at construction; nothing checks them, so any may be null, and the getters
     * return them as they are.
     */
    private final String type;
    private final String id;
    private final String organizationId;
    private final String accountId;
    private final String calculationsPeriodMonth;
    private final String calculationsPeriodYear;
    private final String showReceiptsViewButton;
    private final String showPayButton;
    private final String appSource;

    /**
     * These start as null and change only through their setters, so readers must allow for null
     * until then.
     */
    private String lkAdsId;
    private String uuid;
    private Long creatingTimeInMills;
    private Integer notificationId;
    private String notificationTitle;
    private String notificationDescription;

    public Push(String type, String id, String organizationId, String accountId,
                String calculationsPeriodMonth, String calculationsPeriodYear,
                String showReceiptsViewButton, String showPayButton, String appSource) {
        this.type = type;
        this.id = id;
        this.organizationId = organizationId;
        this.accountId = accountId;
        this.calculationsPeriodMonth = calculationsPeriodMonth;
        this.calculationsPeriodYear = calculationsPeriodYear;
        this.showReceiptsViewButton = showReceiptsViewButton;
        this.showPayButton = showPayButton;
        this.appSource = appSource;
    }

    /** A push with no data: every type check is false. */
    public static Push empty() {
        // Empty strings rather than null, so every getter of an empty push returns text and both
        // flag checks give false.
        return new Push("", "", "", "", "", "", "", "", "");
    }

    public String getType() { return type; }
    public String getId() { return id; }
    public String getOrganizationId() { return organizationId; }
    public String getAccountId() { return accountId; }
    public String getCalculationsPeriodMonth() { return calculationsPeriodMonth; }
    public String getCalculationsPeriodYear() { return calculationsPeriodYear; }
    public String getAppSource() { return appSource; }

    public String getLkAdsId() { return lkAdsId; }
    public void setLkAdsId(String lkAdsId) { this.lkAdsId = lkAdsId; }
    /** An empty uuid counts as none, so the notification id is used instead. */
    public String getUuid() { return uuid == null || uuid.isEmpty() ? null : uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public Long getCreatingTimeInMills() { return creatingTimeInMills; }
    public void setCreatingTimeInMills(Long creatingTimeInMills) { this.creatingTimeInMills = creatingTimeInMills; }
    public Integer getNotificationId() { return notificationId; }
    public void setNotificationId(Integer notificationId) { this.notificationId = notificationId; }
    public String getNotificationTitle() { return notificationTitle; }
    public void setNotificationTitle(String notificationTitle) { this.notificationTitle = notificationTitle; }
    public String getNotificationDescription() { return notificationDescription; }
    public void setNotificationDescription(String notificationDescription) { this.notificationDescription = notificationDescription; }

    /**
     * Only "true" in any letter case, or exactly "1", counts: "TRUE" gives true, while null,
     * "yes", "01" and " 1" give false.
     */
    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Both button flags read the raw text again through isTrue on each call.
     */
    public boolean isShowReceiptsViewButton() { return isTrue(showReceiptsViewButton); }
    public boolean isShowPayButton() { return isTrue(showPayButton); }

    /**
     * The family tests look the raw type up in each family's set. The exact tests put the constant
     * first, so a null type gives false without an exception.
     */
    public boolean isTypeForRequest() { return Type.Request.INSTANCE.getTypes().contains(type); }
    public boolean isTypeReceipt() { return Type.Receipt.INSTANCE.getTypes().contains(type); }
    /**
     * This is the receipt family minus the expiration constant, so it and isTypeReceiptExpiration
     * are never both true.
     */
    public boolean isTypeReceiptNew() { return isTypeReceipt() && !isTypeReceiptExpiration(); }
    public boolean isTypeReceiptExpiration() { return Type.Receipt.expiration.equals(type); }
    /** Receipt pushes are the ones that may carry the "view receipt" and "pay" buttons. */
    public boolean isTypeReceiptWithAction() { return isTypeReceipt(); }
    public boolean isTypeMeters() { return Type.Meters.INSTANCE.getTypes().contains(type); }
    public boolean isTypeMetersSubmit() { return Type.Meters.submit.equals(type); }
    public boolean isTypeMetersExpiration() { return Type.Meters.expiration.equals(type); }
    public boolean isTypeNewsNew() { return Type.News.INSTANCE.getTypes().contains(type); }

    /** The types the app can show and open. */
    public boolean isTypeSupported() {
        return isTypeForRequest() || isTypeReceipt() || isTypeMeters() || isTypeNewsNew();
    }
}
