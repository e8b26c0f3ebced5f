// Stand-in for androidx.fragment.app.Fragment (androidx fragment library, not served here).
// A fragment hosted by a FragmentActivity through FragmentManager; FragmentManager drives the
// lifecycle calls below in the same order as the real library.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int ATTACHED = 1;
    static final int CREATED = 2;
    static final int VIEW_CREATED = 3; // view created and onActivityCreated delivered
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int mState = INITIALIZING;
    Bundle mArguments;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    int mFragmentId;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mRemoving;
    boolean mHidden;
    int mBackStackNesting;
    ViewGroup mContainer;
    View mView;
    boolean mUserVisibleHint = true;
    boolean mMenuVisible = true;

    public Fragment() {
    }

    // ---- arguments, identity -------------------------------------------------------------

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final int getId() {
        return mFragmentId;
    }

    public final String getTag() {
        return mTag;
    }

    // ---- host access ---------------------------------------------------------------------

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity a = getActivity();
        if (a == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return a;
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return c;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** The manager this fragment is in (deprecated name of getParentFragmentManager). */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        // Creates the child manager even before the fragment is attached, starting it at this
        // fragment's state; the real Fragment throws IllegalStateException when no host is
        // attached yet.
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            mChildFragmentManager.mCurState = Math.max(mState, INITIALIZING);
        }
        return mChildFragmentManager;
    }

    public final LayoutInflater getLayoutInflater() {
        // Returns the activity's inflater itself; the real Fragment returns its own inflater
        // derived from the host's.
        return requireActivity().getLayoutInflater();
    }

    // ---- state queries -------------------------------------------------------------------

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isVisible() {
        return isAdded() && !mHidden && mView != null
                && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }

    public View getView() {
        return mView;
    }

    /**
     * Only stores the flag; the real Fragment can also run a deferred start of the fragment when
     * the hint turns true.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    /**
     * Only stores the flag; the real Fragment also invalidates the host's options menu when the
     * fragment has a menu and is added and not hidden.
     */
    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
    }

    // ---- starting activities -------------------------------------------------------------

    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireActivity().startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        mHost.startActivityFromFragment(this, intent, requestCode, options);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- lifecycle callbacks (overridden by the app) -------------------------------------

    public void onAttach(Context context) {
        Activity activity = mHost;
        if (activity != null) {
            onAttach(activity);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- driven by FragmentManager -------------------------------------------------------

    void performCreate() {
        mState = CREATED;
        // Every perform method here passes null as saved state and does not check that an override
        // called super; the real Fragment hands over the state saved before recreation and throws
        // SuperNotCalledException when super is skipped.
        onCreate(null);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(CREATED);
    }

    void performActivityCreated() {
        mState = VIEW_CREATED;
        onActivityCreated(null);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(VIEW_CREATED);
    }

    void performStart() {
        if (mChildFragmentManager != null) mChildFragmentManager.execPendingActions();
        mState = STARTED;
        onStart();
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(STARTED);
    }

    void performResume() {
        if (mChildFragmentManager != null) mChildFragmentManager.execPendingActions();
        mState = RESUMED;
        onResume();
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(STARTED);
        mState = STARTED;
        onPause();
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(VIEW_CREATED);
        mState = VIEW_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(CREATED);
        mState = CREATED;
        onDestroyView();
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(ATTACHED);
        mState = ATTACHED;
        onDestroy();
    }

    void performDetach() {
        mState = INITIALIZING;
        onDetach();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(INITIALIZING);
            mChildFragmentManager = null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append('{').append(Integer.toHexString(System.identityHashCode(this))).append('}');
        if (mFragmentId != 0) sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        if (mTag != null) sb.append(" tag=").append(mTag);
        return sb.toString();
    }
}
