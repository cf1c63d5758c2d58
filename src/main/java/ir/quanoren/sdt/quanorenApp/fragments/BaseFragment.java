/*
 * Fragment base class whose refresh hook does nothing unless a subclass overrides it.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public void refresh() {

    }
}
