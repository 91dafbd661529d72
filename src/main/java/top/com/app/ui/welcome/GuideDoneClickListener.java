/*
 * Click handler for the last guide page that stores isGuide = 1 in the private "loginGuide"
 * preferences and then asks the hosting MainActivity to hide its view pager.
 */
package top.com.app.ui.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import top.com.app.ui.main.MainActivity;

class GuideDoneClickListener implements View.OnClickListener {
    final ThreeFragment fragment;

    GuideDoneClickListener(ThreeFragment threeFragment)
    {
        fragment=threeFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached to a MainActivity here, or getActivity() returns null or
        // the cast fails.
        final SharedPreferences preferences = fragment.getActivity().getSharedPreferences("loginGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("isGuide", 1);
        // commit() writes synchronously, so the flag is stored before the pager is hidden.
        editor.commit();
        ((MainActivity)fragment.getActivity()).hideViewPager();
    }
}
