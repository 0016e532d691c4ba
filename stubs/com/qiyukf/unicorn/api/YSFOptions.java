// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public OnBotEventListener onBotEventListener;
    public UICustomization uiCustomization;
}
