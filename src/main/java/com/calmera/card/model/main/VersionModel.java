/*
 * An update record with public fields: status, codes, version name, change text, download URL and
 * APK size.
 */
package com.calmera.card.model.main;

import lombok.Data;

@Data
public class VersionModel {

    public int updateStatus;
    public int systemCode;
    public int versionCode;
    public String versionName;
    public String modifyContent;
    public String downloadUrl;
    public long apkSize;

}
