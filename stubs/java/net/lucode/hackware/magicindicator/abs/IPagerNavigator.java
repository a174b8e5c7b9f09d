// Stand-in for MagicIndicator (IPagerNavigator) in this project.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
