/*
 * Lists the accessibility services installed on the device, asking the system AccessibilityManager
 * and turning each entry into a model of package name, service class name and display label.
 */
package com.talrivan.cupid.aitiblack;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;

public final class PrtAccessibility {

    private PrtAccessibility() {
    }

    /**
     * 获取当前已安装无障碍服务列表
     */
    public static List<PrtAccessibilityModel> getInstalledAccessibilityServiceList(Context context) {
        // The manager is used without a null check, so a context that doesn't provide it fails on
        // the next line.
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<PrtAccessibilityModel> models = new ArrayList<>();
        for (AccessibilityServiceInfo info : manager.getInstalledAccessibilityServiceList()) {
            ServiceInfo service = info.getResolveInfo().serviceInfo;
            // The label is loaded through the package manager from the service's resolve info; a
            // null label stays null rather than becoming the text "null".
            CharSequence label = info.getResolveInfo().loadLabel(context.getPackageManager());
            models.add(new PrtAccessibilityModel(service.packageName, service.name,
                    label == null ? null : label.toString()));
        }
        return models;
    }
}
