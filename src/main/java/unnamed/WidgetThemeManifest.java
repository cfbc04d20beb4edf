package unnamed;

import java.io.Serializable;

/**
 * Represents &lt;theme&gt; from the configure xml file
 */
@SuppressWarnings("serial")
public class WidgetThemeManifest implements Serializable {
    private String packageName;
    private String versionName;
    private Integer versionCode;
    private Integer widgetSpecification;
    private int defaultDensity;


    /**
     * The package name of this theme
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The version code of this theme
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }


    /**
     * The version of widget system the theme aims
     */
    public Integer getWidgetSpecification() {
        return widgetSpecification;
    }

    public void setWidgetSpecification(Integer widgetSpecification) {
        this.widgetSpecification = widgetSpecification;
    }


    public void setDefaultDensity(int density) {
        this.defaultDensity = density;
    }
}
