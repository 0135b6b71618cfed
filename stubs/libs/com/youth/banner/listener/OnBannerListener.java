/* Stand-in for youth Banner's click listener (com.youth.banner), which no registry serves. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is 0-based, the index in the banner's image list */
    void OnBannerClick(int position);
}
