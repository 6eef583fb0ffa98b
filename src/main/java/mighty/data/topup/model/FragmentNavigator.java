/*
 * Swaps what a container shows for a new fragment in one transaction. It picks the enter and exit
 * animation pair from the transition type before the replace is added and committed.
 */
package mighty.data.topup.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import mighty.data.topup.R;

/**
 * Puts a fragment in a container in place of what it shows, with the enter and exit animations of
 * the given transition.
 */
public class FragmentNavigator {

    public enum TransitionType { FADE_IN, SLIDE_UP, SLIDE_LEFT, SLIDE_IN_SLIDE_OUT }

    /**
     * setCustomAnimations only applies to operations added after it, so it must come before
     * replace. FADE_IN takes the default fade pair. commit() is asynchronous, so the fragment
     * attaches on a later pass of the main loop, which is why callers idle the looper before
     * reading its view.
     */
    public static void showFragment(int containerId, Fragment fragment, FragmentActivity activity, String tag,
                                    TransitionType type) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        switch (type) {
            case SLIDE_UP:
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.fade_out);
                break;
            case SLIDE_LEFT:
                transaction.setCustomAnimations(R.anim.slide_left, R.anim.fade_out);
                break;
            case SLIDE_IN_SLIDE_OUT:
                transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_out_left);
                break;
            default:
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                break;
        }
        transaction.replace(containerId, fragment, tag);
        transaction.commit();
    }
}
