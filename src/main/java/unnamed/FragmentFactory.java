/*
 * newInstance puts the tag into the fragment's arguments, which Android keeps when it recreates
 * the fragment, and onCreateView reads it back into a TextView built in code.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the help tour: the text of the string resource named "help_" + its tag.
 */
public class FragmentFactory extends Fragment {
    private static final String TAG = "tag";

    public static FragmentFactory newInstance(String tag) {
        FragmentFactory fragment = new FragmentFactory();
        Bundle args = new Bundle();
        args.putString(TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        // 16 dp in pixels: a density of 2.0 gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        int id = getResources().getIdentifier("help_" + getArguments().getString(TAG), "string", getActivity().getPackageName());
        // getIdentifier returns 0 when no string of that name exists; the view is then left empty
        // instead of calling setText(0), which would throw.
        if (id != 0) {
            text.setText(id);
        }
        return text;
    }
}
