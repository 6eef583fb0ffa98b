/*
 * Fragment that inflates one layout resource named in its arguments, used here as a static slide.
 * newInstance stores the id under "layoutResId", onCreate copies it into layoutId, and
 * onCreateView inflates it. Arguments are kept when the fragment is recreated, so the slide
 * survives restoration.
 */
package mighty.data.topup.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutFragment extends Fragment {

    /**
     * Stays 0 when no id was passed.
     */
    private int layoutId;

    public static LayoutFragment newInstance(final int layoutId) {
        final LayoutFragment fragment = new LayoutFragment();

        final Bundle args = new Bundle();
        // The key "layoutResId" must match the one read in onCreate(), or the id is lost.
        args.putInt("layoutResId", layoutId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutId = getArguments().getInt("layoutResId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // onCreate runs before this, so layoutId has already been read from the arguments.
        return inflater.inflate(layoutId, container, false);

    }
}
