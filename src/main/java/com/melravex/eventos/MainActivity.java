/*
 * Hosts four tab buttons that switch a single fragment in R.id.container between news, event,
 * trainer and info content. onCreate gathers the buttons into btnTabs, then setupView applies the
 * application-wide Theme (background image and header color) and loadData reads the tab list from
 * the DataSet singleton. Each button is paired with a Tab by comparing the button's view tag to
 * the tab's tag. Activated tabs make their button visible, and the first visible button in btnTabs
 * order picks the starting screen. Every show method clears the selection with hideAll, sets the
 * title, swaps the fragment, then applies that tab's title color and selected icon.
 */
package com.melravex.eventos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.melravex.eventos.fragments.EventFragment;
import com.melravex.eventos.fragments.InfoFragment;
import com.melravex.eventos.fragments.NewsFragment;
import com.melravex.eventos.fragments.TrainerPagerFragment;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.Tab;
import com.melravex.eventos.models.Theme;
import com.melravex.eventos.utils.Api;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = FragmentActivity.class.getName();
    /**
     * Non-null only after a restore, so that showFragment can skip its first call; showFragment
     * sets it back to null.
     */
    protected Bundle mSavedInstanceState;
    private LinearLayout headerView;
    private TextView lblTitle;
    private ImageView imgBg;
    private ImageButton btnNews, btnEvent, btnTrainer, btnInfo;
    private List<Tab> tabs;
    /**
     * Filled in the order news, event, trainer, info; that order decides which visible button
     * showFirstTab picks first.
     */
    private List<ImageButton> btnTabs;
    /**
     * The trainer fragment last created for the container, kept so that leaving the trainer tab
     * can remove its sub views in the same transaction.
     */
    private TrainerPagerFragment trainerPagerFragment;
    /**
     * Facebook callback manager; onActivityResult forwards results to it, and getCallbackManager
     * exposes it to other code.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before CallbackManager.Factory.create is called below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_main);

        callbackManager = CallbackManager.Factory.create();

        // Must exist before setupView, because hideAll iterates over it.
        btnTabs = new ArrayList<ImageButton>();

        headerView = (LinearLayout) findViewById(R.id.headerView);
        imgBg = (ImageView) findViewById(R.id.imgBg);
        lblTitle = (TextView) findViewById(R.id.lblTitle);
        btnNews = (ImageButton) findViewById(R.id.btnNews);
        btnEvent = (ImageButton) findViewById(R.id.btnEvent);
        btnTrainer = (ImageButton) findViewById(R.id.btnTrainer);
        btnInfo = (ImageButton) findViewById(R.id.btnInfo);

        btnTabs.add(btnNews);
        btnTabs.add(btnEvent);
        btnTabs.add(btnTrainer);
        btnTabs.add(btnInfo);

        btnNews.setOnClickListener(this);
        btnEvent.setOnClickListener(this);
        btnTrainer.setOnClickListener(this);
        btnInfo.setOnClickListener(this);

        // setupView runs before loadData, so tabs is still null here and hideAll loads no icons on
        // this first pass.
        setupView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void setupView() {
        hideAll();
        // Buttons start invisible and only showButtonTabsWithTabs reveals activated ones, so with
        // a null tab list no button and no fragment appear.
        btnNews.setVisibility(View.INVISIBLE);
        btnEvent.setVisibility(View.INVISIBLE);
        btnTrainer.setVisibility(View.INVISIBLE);
        btnInfo.setVisibility(View.INVISIBLE);
        lblTitle.setText("");
        imgBg.setVisibility(View.INVISIBLE);

        // The application object is cast to ApplicationContextProvider; its theme stays null when
        // no theme was stored, and then no styling is applied.
        ApplicationContextProvider app = (ApplicationContextProvider) getApplicationContext();
        Theme theme = app.getAppTheme();

        if (theme != null) {
            if (theme.getBackgroundimg() != null && theme.getBackgroundimg().length() > 0) {
                String server = Api.MEDIA_SERVER;
                // Relative image paths are appended to the media server prefix, e.g. a path
                // "bg.png" becomes MEDIA_SERVER followed by "bg.png".
                String imageUrl = server + theme.getBackgroundimg();
                Picasso.with(this).load(imageUrl).into(imgBg);
                imgBg.setVisibility(View.VISIBLE);
            }

            if (theme.getBackgroundcolor() != null && theme.getBackgroundcolor().length() > 0) {
                // Color.parseColor accepts strings such as "#RRGGBB" and throws
                // IllegalArgumentException on text it cannot parse.
                headerView.setBackgroundColor(Color.parseColor(theme.getBackgroundcolor()));
            }
        }
    }

    private void loadData() {
        DataSet data = DataSet.getInstance();
        // Takes the shared list itself, not a copy; it is null if no tab list was stored.
        tabs = data.tabList;
        showButtonTabsWithTabs();
    }

    private void showButtonTabsWithTabs() {
        if (tabs != null) {
            for (ImageButton btn : btnTabs) {
                Tab tab = getTabForButton(btn);
                // A button whose tag matches no tab is left INVISIBLE from setupView.
                if (tab != null) {
                    if (tab.getIconsel() != null && tab.getIconsel().length() > 0) {
                        String server = Api.MEDIA_SERVER;
                        String imageUrl = server + tab.getIconsel();
                        Picasso.with(this).load(imageUrl).into(target);
                    }
                    if (tab.getActivated()) {
                        btn.setVisibility(View.VISIBLE);

                        if (tab.getIcon() != null && tab.getIcon().length() > 0) {
                            String server = Api.MEDIA_SERVER;
                            String imageUrl = server + tab.getIcon();
                            Picasso.with(this).load(imageUrl).into(btn);
                        }

                    } else {
                        // GONE takes the button out of the layout entirely, unlike the INVISIBLE
                        // starting state, which keeps its space.
                        btn.setVisibility(View.GONE);
                    }
                }
            }
            // Reached only with a non-null tab list, once every button's visibility has been set.
            showFirstTab();
        }
    }

    /**
     * Linear search that returns the first tab with an equal tag, so for duplicate tags the
     * earlier one wins. Every button needs a non-null tag, since equals is called on it.
     */
    private Tab getTabForButton(ImageButton btn) {
        if (tabs != null) {
            for (Tab tab : tabs) {
                if (btn.getTag().equals(tab.getTag())) {
                    return tab;
                }
            }
        }
        return null;
    }

    private void showFirstTab() {
        for (ImageButton btn : btnTabs) {
            if (btn.getVisibility() == View.VISIBLE) {
                // Tags are strings holding numbers, e.g. "2" parses to 2 and opens the trainer
                // screen; text that is not a number throws NumberFormatException, and other
                // numbers fall back to news.
                int tag = Integer.parseInt((String) btn.getTag());
                switch (tag) {
                    case 0:
                      showNews();
                      break;
                    case 1:
                        showEvent();
                        break;
                    case 2:
                        showTrainer();
                        break;
                    case 3:
                        showInfo();
                        break;
                    default:
                        showNews();
                        break;
                }
                // Stops after the first visible button, e.g. with news GONE and event visible,
                // only showEvent runs.
                break;
            }
        }
    }

    private void showNews() {
        hideAll();
        // hideAll has already cleared every selection and reloaded the plain icons, so only this
        // button ends up selected.
        btnNews.setSelected(true);
        lblTitle.setText(getText(R.string.news));
        showFragment("news");
        Tab tab = getTabForButton(btnNews);
        if (tab != null) {
            if (tab.getTitleColor() != null && tab.getTitleColor().length() > 0) {
                lblTitle.setTextColor(Color.parseColor(tab.getTitleColor()));
            }
            if (tab.getIconsel() != null && tab.getIconsel().length() > 0) {
                String server = Api.MEDIA_SERVER;
                String imageUrl = server + tab.getIconsel();
                // Replaces the plain icon that hideAll just requested for this button with the
                // selected icon.
                Picasso.with(this).load(imageUrl).into(btnNews);
            }
        }
    }

    private void showEvent() {
        hideAll();
        btnEvent.setSelected(true);
        lblTitle.setText(getText(R.string.schedule));
        showFragment("event");
        Tab tab = getTabForButton(btnEvent);
        if (tab != null) {
            if (tab.getTitleColor() != null && tab.getTitleColor().length() > 0) {
                lblTitle.setTextColor(Color.parseColor(tab.getTitleColor()));
            }
            if (tab.getIconsel() != null && tab.getIconsel().length() > 0) {
                String server = Api.MEDIA_SERVER;
                String imageUrl = server + tab.getIconsel();
                Picasso.with(this).load(imageUrl).into(btnEvent);
            }
        }
    }

    private void showTrainer() {
        hideAll();
        btnTrainer.setSelected(true);
        lblTitle.setText(getText(R.string.trainers));
        showFragment("trainer");
        Tab tab = getTabForButton(btnTrainer);
        if (tab != null) {
            if (tab.getTitleColor() != null && tab.getTitleColor().length() > 0) {
                lblTitle.setTextColor(Color.parseColor(tab.getTitleColor()));
            }
            if (tab.getIconsel() != null && tab.getIconsel().length() > 0) {
                String server = Api.MEDIA_SERVER;
                String imageUrl = server + tab.getIconsel();
                Picasso.with(this).load(imageUrl).into(btnTrainer);
            }
        }
    }

    private void showInfo() {
        hideAll();
        btnInfo.setSelected(true);
        lblTitle.setText(getText(R.string.info));
        showFragment("info");
        Tab tab = getTabForButton(btnInfo);
        if (tab != null) {
            if (tab.getTitleColor() != null && tab.getTitleColor().length() > 0) {
                lblTitle.setTextColor(Color.parseColor(tab.getTitleColor()));
            }
            if (tab.getIconsel() != null && tab.getIconsel().length() > 0) {
                String server = Api.MEDIA_SERVER;
                String imageUrl = server + tab.getIconsel();
                Picasso.with(this).load(imageUrl).into(btnInfo);
            }
        }
    }

    private void hideAll() {
        btnNews.setSelected(false);
        btnEvent.setSelected(false);
        btnTrainer.setSelected(false);
        btnInfo.setSelected(false);

        for (ImageButton btn : btnTabs) {
            Tab tab = getTabForButton(btn);
            if (tab != null) {
                if (tab.getIcon() != null && tab.getIcon().length() > 0) {
                    String server = Api.MEDIA_SERVER;
                    String imageUrl = server + tab.getIcon();
                    Picasso.with(this).load(imageUrl).into(btn);
                }
            }
        }
    }

    private void showFragment(String fragmentTag) {
        // Only the restore's own first call is skipped; later taps switch the fragment.
        if (mSavedInstanceState != null) {
            mSavedInstanceState = null;
            return;
        }

        // A fragment already attached under this tag means the current tab was tapped again, so
        // nothing changes.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(fragmentTag) != null) {
            return;
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Leaving the trainer tab removes its sub views in the same transaction that replaces it,
        // and the field then holds a fresh instance that is not attached.
        if (!fragmentTag.equals("trainer") && trainerPagerFragment != null) {
            trainerPagerFragment.removeAllSubViews(fragmentTransaction);
            fragmentTransaction.remove(trainerPagerFragment);
            trainerPagerFragment = new TrainerPagerFragment();
        }
        Fragment fragment;
        if (fragmentTag.equals("event")) {
            fragment = new EventFragment();
        } else if (fragmentTag.equals("trainer")) {
            // The field and the fragment now refer to the same instance, so a later switch away
            // can clean it up.
            fragment = new TrainerPagerFragment();
            trainerPagerFragment = (TrainerPagerFragment) fragment;
        } else if (fragmentTag.equals("info")) {
            fragment = new InfoFragment();
        } else {
            fragment = new NewsFragment();
        }
        try {
            // No commit is made while the activity is finishing, and an IllegalStateException from
            // commit is caught, so in both cases the switch is dropped.
            if (!isFinishing()) {
                fragmentTransaction.replace(R.id.container, fragment, fragmentTag).commit();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Unlike showFragment, this stacks the fragment on top of the container's content without a
     * tag check and adds it to the back stack, so Back removes it.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; all of its
     * callbacks leave the bitmap unused.
     */
    private Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a click from any other view is ignored.
        if (v.getId() == R.id.btnNews) {
            showNews();
        } else if (v.getId() == R.id.btnEvent) {
            showEvent();
        } else if (v.getId() == R.id.btnTrainer) {
            showTrainer();
        } else if (v.getId() == R.id.btnInfo) {
            showInfo();
        }
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
