/*
 * Callback pair: either all requested permissions were granted, or one denied permission is named.
 */
package com.lorrazo.common.tools.permissions;

/**
 * 权限申请的结果，在主线程回调
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
