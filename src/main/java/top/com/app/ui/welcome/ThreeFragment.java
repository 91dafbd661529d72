package top.com.app.ui.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.topeduol.com.R;

public class ThreeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The R.id.starttop view in this layout must be a RelativeLayout, the type of done below.
        View view = inflater.inflate(R.layout.activity_yindaothreee, null);
        RelativeLayout done = view.findViewById(R.id.starttop);
        // The listener casts getActivity() to MainActivity, so this fragment must be attached to
        // one.
        done.setOnClickListener(new GuideDoneClickListener(this));
        return view;
    }
}
