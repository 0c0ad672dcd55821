// Stand-in for MagicIndicator's CircleNavigator (not served): only its click listener type is used.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

public class CircleNavigator {
    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
