// Stand-in for the pagerbottomtabstrip library (me.majiajie:pager-bottom-tab-strip): the listener
// that a NavigationController tells about taps on its tabs.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    /** A tab other than the selected one was tapped; it is now selected. */
    void onSelected(int index, int old);

    /** The tab that was already selected was tapped again. */
    void onRepeat(int index);
}
