/*
 * One installed accessibility service as three public string fields; the label may be null.
 */
package com.talrivan.cupid.aitiblack;

/**
 * 已安装的无障碍服务, as Dart gets it in JSON.
 */
public class PrtAccessibilityModel {

    public String packageName;
    public String serviceName;
    public String label;

    public PrtAccessibilityModel(String packageName, String serviceName, String label) {
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.label = label;
    }
}
