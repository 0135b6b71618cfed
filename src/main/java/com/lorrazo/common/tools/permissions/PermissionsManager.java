/*
 * Singleton that checks runtime permissions and, when any are missing, queues the caller's action
 * until the system answers. If every permission is already granted, onGranted runs synchronously
 * and no request is made. Otherwise the action joins pending and the system prompt is started with
 * REQUEST_CODE. The hosting screen must pass its onRequestPermissionsResult data to
 * notifyPermissionsChange, which empties the queue and calls onGranted, or onDenied with the first
 * denied permission, on every queued action.
 */
package com.lorrazo.common.tools.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予则立即回调 onGranted，否则发起申请，
 * 结果由页面的 onRequestPermissionsResult 转交 notifyPermissionsChange
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /**
     * Actions from every caller that are still waiting for a system result. One result
     * notification is delivered to all of them.
     */
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        if (allGranted(fragment.getActivity(), permissions, action)) {
            return;
        }
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (allGranted(activity, permissions, action)) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Stops at the first missing permission and queues the action then. An empty permissions array
     * counts as fully granted and calls onGranted immediately.
     */
    private boolean allGranted(Context context, String[] permissions, PermissionsResultAction action) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                pending.add(action);
                return false;
            }
        }
        action.onGranted();
        return true;
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        String denied = null;
        // The first non-granted entry decides the outcome for everyone. Iteration is bounded by
        // both array lengths, so arrays of unequal length cannot index out of range.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // The queue is copied and cleared before any callback runs. An action that starts a new
        // request from inside its callback therefore adds to the fresh queue, and is neither
        // dropped by this clear nor a cause of ConcurrentModificationException.
        List<PermissionsResultAction> actions = new ArrayList<>(pending);
        pending.clear();
        for (PermissionsResultAction action : actions) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
    }
}
