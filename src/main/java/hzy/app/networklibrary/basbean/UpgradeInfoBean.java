/*
 * Holds an app update description read from JSON: version text, download link, description text,
 * an int build number and two update flags, one int and one boolean.
 */
package hzy.app.networklibrary.basbean;

import com.google.gson.annotations.SerializedName;

public class UpgradeInfoBean extends BaseDataBean {

    /**
     * Gson reads this field from either the "version" or the "Version" key, and writes it back
     * under "version".
     */
    @SerializedName(value = "version", alternate = {"Version"})
    private String Version;
    /**
     * This field has no annotation, so Gson matches its JSON key by the exact field name;
     * ForceUpdating below works the same way, so its key must start with a capital F.
     */
    private int isMandatory;
    private boolean ForceUpdating;
    @SerializedName(value = "content", alternate = "Description")
    private String Description;
    @SerializedName(value = "url", alternate = "DownloadUrl")
    private String DownloadUrl;
    /**
     * Read from "buildVersion" or "SoftType" into an int, so a non-numeric value makes the Gson
     * parse fail.
     */
    @SerializedName(value = "buildVersion", alternate = "SoftType")
    private int SoftType;

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public int getSoftType() {
        return SoftType;
    }

    public void setSoftType(int SoftType) {
        this.SoftType = SoftType;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public boolean isForceUpdating() {
        return ForceUpdating;
    }

    public void setForceUpdating(boolean ForceUpdating) {
        this.ForceUpdating = ForceUpdating;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }
}
