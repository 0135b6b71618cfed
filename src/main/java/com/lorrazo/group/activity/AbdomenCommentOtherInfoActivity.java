/*
 * Reuses the chest screen, changing only the patient type to "2" and the title.
 */
package com.lorrazo.group.activity;

/**
 * 患者其他信息（腹部）
 */
public class AbdomenCommentOtherInfoActivity extends ChestCommentOtherInfoActivity {

    @Override
    protected String getPatienttype() {
        return "2";
    }

    @Override
    protected String getTitleText() {
        return "患者其他信息（腹部）";
    }
}
