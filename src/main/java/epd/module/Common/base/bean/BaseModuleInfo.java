package epd.module.Common.base.bean;

/**
 * One module page: its name (title or tab), the fragment class that shows it, its module id,
 * and for grid entries an icon and a web URL.
 */
public class BaseModuleInfo {

    private final String name;
    private final String className;
    private final String moduleId;
    private String icon;
    private String url;

    public BaseModuleInfo(String name, String className, String moduleId) {
        this.name = name;
        this.className = className;
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
