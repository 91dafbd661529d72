/*
 * First welcome-guide page: a fragment whose view is just the inflated activity_yindaoone layout,
 * with no listeners attached.
 */
package top.com.app.ui.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.topeduol.com.R;

public class OneFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root is inflated without a container's layout
        // parameters.
        View view = inflater.inflate(R.layout.activity_yindaoone, null);
        return view;
    }
}
