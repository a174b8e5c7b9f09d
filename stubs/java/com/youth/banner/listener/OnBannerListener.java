// Stand-in for youth Banner 1.4 (OnBannerListener) in this project.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
