/*
 * Stand-in for TheCheeseLibrary's StatedFragment: a support-library Fragment that keeps its own
 * state in a Bundle stored in its arguments, so the state survives both the fragment's view
 * being destroyed (e.g. when a ViewPager detaches it) and the whole fragment being recreated.
 * Subclasses override the hooks:
 *   onFirstTimeLaunched() - in onActivityCreated when there is no saved state yet;
 *   onSaveState(Bundle)   - fill an empty Bundle with the state (onDestroyView, onSaveInstanceState);
 *   onRestoreState(Bundle) - in onActivityCreated with the Bundle onSaveState filled.
 */
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class StatedFragment extends Fragment {

    private static final String KEY_STATE = "StatedFragment:state";

    public StatedFragment() {
        super();
        setArguments(new Bundle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle state = null;
        if (savedInstanceState != null) {
            state = savedInstanceState.getBundle(KEY_STATE);
        }
        if (state == null && getArguments() != null) {
            state = getArguments().getBundle(KEY_STATE);
        }
        if (state != null) {
            state.setClassLoader(getClass().getClassLoader());
            onRestoreState(state);
        } else {
            onFirstTimeLaunched();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view the state was already saved in onDestroyView.
        Bundle state = getView() != null ? saveState() : storedState();
        if (state != null) {
            outState.putBundle(KEY_STATE, state);
        }
    }

    @Override
    public void onDestroyView() {
        saveState();
        super.onDestroyView();
    }

    /** Called when the fragment is first shown and there is no saved state to restore. */
    protected void onFirstTimeLaunched() {
    }

    /** Puts the fragment's state into outState, which starts out empty. */
    protected void onSaveState(Bundle outState) {
    }

    /** Restores the state from the Bundle that onSaveState filled. */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    // Collects a fresh state Bundle from onSaveState and keeps it in the arguments.
    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBundle(KEY_STATE, state);
        }
        return state;
    }

    private Bundle storedState() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getBundle(KEY_STATE) : null;
    }
}
