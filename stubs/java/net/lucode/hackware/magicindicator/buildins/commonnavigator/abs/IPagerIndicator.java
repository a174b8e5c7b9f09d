// Stand-in for MagicIndicator (IPagerIndicator) in this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** The selected title changed; the indicator marks that title view. */
    void onTitleSelected(View titleView);
}
