package epd.module.Person.bean;

/**
 * A key/value item of a list dialog (the favourite game types).
 */
public class DialogItemInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
