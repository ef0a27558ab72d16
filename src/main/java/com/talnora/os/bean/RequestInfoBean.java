/*
 * Holds the settings for one request: a preferred URL and a second URL, two names, and the SDK
 * language, each null until set.
 */
package com.talnora.os.bean;

public class RequestInfoBean {
    /**
     * Stored as given, with no check on its form; the choice between this URL and the spared one
     * is made outside this class.
     */
    private String preferredUrl;
    private String sparedUrl;
    private String advertisersName;
    private String partnerName;
    private String sdkLanguage;

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public String getAdvertisersName() {
        return advertisersName;
    }

    public void setAdvertisersName(String advertisersName) {
        this.advertisersName = advertisersName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getSdkLanguage() {
        return sdkLanguage;
    }

    public void setSdkLanguage(String sdkLanguage) {
        this.sdkLanguage = sdkLanguage;
    }
}
