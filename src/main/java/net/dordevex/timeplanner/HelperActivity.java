/*
 * Runs a paged tour of fragments named in an Intent, and lets the user hide any page from later
 * tours with a "don't show again" checkbox. init reads the fragment names and drops pages whose
 * flag is already stored in a SharedPreferences file named from the package and the helper tag. It
 * also collects a top margin for each page that remains. setViews wires the previous, next and
 * checkbox controls, and showFragment displays the page at the current index. Stepping past the
 * last page calls finishTour. The tags, topMargins, index and count fields are shared by these
 * steps and must stay aligned by index.
 */
package net.dordevex.timeplanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentFactory;

public class HelperActivity extends FragmentActivity  {
    /**
     * Intent extra keys, in order: a boolean that resets all stored flags, the suffix for the
     * preference file name, the list of fragment names, a value passed back on completion, and the
     * prefix of the per-fragment top-margin extras.
     */
    public static String RESET_DONT_SHOW = "ResetDontShow";
    public static String HELPER_TAG = "HelperTag";
    public static String FRAGMENT_NAMES = "FragmentNames";
    public static String EXTRA_FRAGMENT = "ExtraFragment";
    public static String TOP_MARGIN = "TopMargin";

    /**
     * When a listener is given to init, onComplete replaces the default finishing path, and the
     * other two calls come before and after each page is displayed, with that page's index.
     */
    public interface Listener {
        void onComplete();
        void onBeforeShow(int index);
        void onAfterShow(int index);
    }

    private ImageButton prevButton, nextButton;
    private CheckBox dontShowCheckBox;
    private SharedPreferences prefs;

    /**
     * Put in front of every preference key, giving keys of the form ".dontshowagain.<fragment
     * name>".
     */
    private final String tagSuffix = ".dontshowagain";
    /**
     * Number of pages left after filtering in init; the next button finishes the tour once index
     * reaches it.
     */
    private int count = 0;
    int fragmentContainerId;
    ViewGroup fragmentPlace;
    FragmentActivity activity;
    private Intent intent = getIntent();
    private int index = 0;
    private List<String> tags = null;
    private List<Integer> topMargins = null;
    private String packageName = "PACKAGE-NAME";
    int topOffset = 0;

    HelperActivity.Listener listener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // init returns false when no page is left to show, and the tour then completes at
            // once.
            if (!init(this, getIntent(), null))
                finishTour();
            else {
                if (count > 0)
                    setContentView(R.layout.activity_helper);

                prevButton = (ImageButton) findViewById(R.id.ibPrev);
                nextButton = (ImageButton) findViewById(R.id.ibNext);
                dontShowCheckBox = (CheckBox) findViewById(R.id.chkDontShowAgain);
                fragmentPlace = (ViewGroup) findViewById(R.id.helper_fragment_place);
                // The same view serves as the fragment container and as the area whose top padding
                // carries each page's margin.
                setViews(R.id.helper_fragment_place, fragmentPlace, prevButton, nextButton, dontShowCheckBox);

                showFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Helper onCreate Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void finishTour() {
        try {
            if (listener != null)
                listener.onComplete();
            else {
                Intent intent = new Intent();
                // Passes the ExtraFragment value from the Intent given to init back to the caller
                // unchanged.
                intent.putExtra(EXTRA_FRAGMENT, this.intent.getStringExtra(EXTRA_FRAGMENT));
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Tour Completed Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void showFragment() {
        try {
            if (listener != null)
                listener.onBeforeShow(index);

            // tags.get(index) needs index in the range 0 to count-1; the button handlers keep it
            // there before calling this.
            FragmentFactory page = FragmentFactory.newInstance(tags.get(index));

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(fragmentContainerId, page);
            transaction.commit();

            int topMargin = 0;
            // Margins use the same index as tags; a page with no margin entry gets 0.
            if (index < topMargins.size())
                topMargin = topMargins.get(index);
            if (fragmentPlace != null)
                fragmentPlace.setPadding(0, topMargin, 0, 0);

            if (dontShowCheckBox != null)
                dontShowCheckBox.setChecked(getDontShowAgain());

            if (prevButton != null) {
                // The first page has no page before it, so the previous button is hidden there.
                if (index == 0)
                    prevButton.setVisibility(View.GONE);
                else
                    prevButton.setVisibility(View.VISIBLE);
            }
            if (listener != null)
                listener.onAfterShow(index);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Load Fragment Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public boolean init(FragmentActivity activity, Intent intent, Listener listener) {
        this.activity = activity;
        this.intent = intent;
        boolean result = false;

        // Without both an intent and an activity nothing is loaded and false is returned.
        if (this.intent != null && this.activity != null) {
            this.listener = listener;
            this.packageName = this.activity.getApplicationContext().getPackageName();

            List<String> tagList = this.intent.getStringArrayListExtra(FRAGMENT_NAMES);

            boolean resetDontShowAgain = this.intent.getBooleanExtra(RESET_DONT_SHOW, false);
            String helperTag = this.intent.getStringExtra(HELPER_TAG);
            if (TextUtils.isEmpty(helperTag))
                helperTag = "Helper";

            // The file name is the package name followed by the lowercased helper tag, so tours
            // with different tags keep separate flags. For example, package "a.b" with tag "Intro"
            // gives "a.bintro".
            prefs = this.activity.getApplicationContext().getSharedPreferences(packageName + helperTag.toLowerCase(), Context.MODE_PRIVATE);

            tags  = tagList;
            topMargins = new ArrayList<Integer>(0);
            if (tags != null) {
                // Walk backwards so removing a tag keeps the remaining indexes valid
                if (prefs != null)
                    for (int ix = tags.size() - 1; ix >= 0; ix--) {
                        // Each surviving tag's margin is inserted at the front, so the margins end
                        // up in the order of the remaining tags. Example: tags A, B, C with B
                        // flagged leave tags A, C and margins read from "TopMargin.A" then
                        // "TopMargin.C".
                        if (resetDontShowAgain)
                            setDontShowAgain(ix, false);
                        else
                            if (readDontShowAgain(ix, false))
                                tags.remove(ix);
                            else
                                topMargins.add(0, this.intent.getIntExtra(TOP_MARGIN + "." + tags.get(ix), 0));
                    }
                // With a reset, every flag has just been written as false, and then both lists are
                // emptied, so count becomes 0 and init returns false.
                if (resetDontShowAgain) {
                    tags.clear();
                    topMargins.clear();
                }
                count = tags.size();
            }
            result = count != 0;
        }
        return result;
    }

    public void setViews(int fragmentContainerId, ViewGroup fragmentPlace, ImageButton prevButton, ImageButton nextButton, CheckBox dontShowCheckBox) {
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.dontShowCheckBox = dontShowCheckBox;
        this.fragmentPlace = fragmentPlace;
        this.fragmentContainerId = fragmentContainerId;

        if (this.nextButton != null)
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox state is stored for the page being left, before index moves.
                    saveCheckState();

                    index++;
                    if (index < count)
                        showFragment();
                    else
                        finishTour();
                }
            });

        if (this.prevButton != null)
            this.prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCheckState();

                    index--;
                    // Stepping back from the first page sets index to 0 again without showing a
                    // page.
                    if (index > -1)
                        showFragment();
                    else
                        index = 0;
                }
            });

        if (this.dontShowCheckBox != null)
            this.dontShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the new state for the current page at once, including changes made by
                    // the setChecked call in showFragment.
                    saveCheckState();
                }
            });
    }

    public void saveCheckState() {
        saveDontShowAgain(dontShowCheckBox.isChecked());
    }

    public void saveDontShowAgain(boolean checked) {
        setDontShowAgain(index, checked);
    }

    /**
     * commit writes synchronously; a failure is reported only in a toast.
     */
    public void setDontShowAgain(int index, boolean checked) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getTag(index), checked);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Set DontShowAngain Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public boolean getDontShowAgain() {
        boolean result = false;
        try {
            // init reads the same flag with a default of false, while this read defaults to true.
            result = readDontShowAgain(index, true);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Get DontShowAgain Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * prefs must have been set by init; any failure returns defaultValue.
     */
    public boolean readDontShowAgain(int index, boolean defaultValue) {
        try {
            return prefs.getBoolean(getTag(index), defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Get DontShowAgain Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return defaultValue;
    }

    public String getTag(int index) {
        String result;

        try {
            // An index outside tags, or a null tags list, lands in the catch and gives the bare
            // ".dontshowagain" key.
            result = tagSuffix + "." + tags.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "GetTag DontShowAgain Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            result = tagSuffix;
        }
        return result;
    }

}
