package com.eason.aidl;

/**
 * Stand-in for the outside self-test reporter's report: one interface check (key, description,
 * result pass/warning/error, its detail, a remark).
 */
public class ReportBean {
    private String key;
    private String description;
    private String result;
    private String resultInfo;
    private String remark;

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return key + " (" + description + "): " + result + ", " + resultInfo + ", " + remark;
    }
}
