package com.lorrazo.group.interfac;

/**
 * 上传某个 lot 的支架图片
 */
public interface UpdateImgListener {
    void updateImg(String lot, int position);
}
