package epd.floating.bean;

/**
 * One item of the floating menu, as the float switch (game_openFloatButton.shtml) lists it in
 * "buttons": itemType is "person", "community", "cs", "platformStore" or "fhide"; url is the page
 * the item opens, where it has one (the store).
 */
public class FloatItemBean {
    private String itemType;
    private String itemName;
    private String url;

    public String getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUrl() {
        return url;
    }
}
