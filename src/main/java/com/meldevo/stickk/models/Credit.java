package com.meldevo.stickk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credit implements Parcelable {

    @Expose
    @SerializedName("copyright")
    private String copyright;

    @Expose
    @SerializedName("license")
    private String license;

    @Expose
    @SerializedName("licenseUrl")
    private String licenseUrl;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Android finds this static field by name when unparceling. createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<Credit> CREATOR = new Creator<Credit>() {
        @Override
        public Credit createFromParcel(Parcel in) {
            return new Credit(in);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };

    public Credit() {}

    protected Credit(Parcel in) {
        name = in.readString();
        copyright= in.readString();
        url = in.readString();
        license = in.readString();
        licenseUrl = in.readString();
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public int describeContents() {
        // Returns zero because only strings are written and no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(copyright);
        dest.writeString(url);
        dest.writeString(license);
        dest.writeString(licenseUrl);
    }
}
