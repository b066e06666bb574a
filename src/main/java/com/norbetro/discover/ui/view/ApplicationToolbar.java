/*
 * Extends the support Toolbar so one instance serves as an activity's action bar and drives a
 * navigation drawer. The constructors load the back and menu icons, tint them when styled
 * attributes are given, and register a listener that restyles child TextViews whenever children
 * change. attachToActivity must run before setSubTitle, setTopTitle or getActionBar give useful
 * results, because it installs the toolbar as the support action bar, keeps the drawer and caches
 * the ActionBar. The navigation icon follows drawerToggleEnabled and toggleState, and navigation
 * clicks are routed by toggleState: Home opens the drawer, Back forwards to the caller's listener.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.discover.AppResources;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.ui.typography.FontFace;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ViewUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class ApplicationToolbar extends Toolbar {
    private ActionBar actionBar;
    private ImageView customLogo;
    /**
     * When false, updateNavigationIcon removes the navigation icon whatever toggleState holds.
     */
    private boolean drawerToggleEnabled = true;
    private DrawerLayout drawerLayout;
    private Drawable menuIcon;
    private Drawable backIcon;
    private WeakReference<MainActivity> activityRef;
    /**
     * Used for title and subtitle text; the icons are tinted only when attributes are present.
     */
    private int tintColor = Color.WHITE;
    /**
     * Starts in Home, so the menu icon shows and a navigation click opens the drawer until
     * setToggleState changes it.
     */
    private NavigationMode toggleState = NavigationMode.Home;

    public ApplicationToolbar(Context context) {
        super(context);
        applyAttributes(null);
    }

    public ApplicationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ApplicationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        backIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp);
        menuIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_black_24dp);

        if (attrs != null) {
            // Index 0 of the ApplicationToolbar styleable is the tint; without that attribute the
            // white default is kept and still applied to both icons.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.AppStyleables.ApplicationToolbar);
            tintColor = a.getColor(0, tintColor);
            backIcon = ViewUtils.tintDrawable(backIcon, tintColor);
            menuIcon = ViewUtils.tintDrawable(menuIcon, tintColor);
            a.recycle();
        }

        // Any child added or removed triggers a restyle pass, so text views added later also get
        // the bold face and tint.
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateTextStyles();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateTextStyles();
            }
        });
    }

    /**
     * Home opens the drawer from the start edge and unlocks it without calling the listener; Back
     * calls the listener only if one was supplied. drawerLayout comes from attachToActivity.
     */
    private void handleNavigationClick(View.OnClickListener listener, View view) {
        if (toggleState == NavigationMode.Home) {
            drawerLayout.openDrawer(Gravity.START);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (toggleState == NavigationMode.Back && listener != null) {
            listener.onClick(view);
        }
    }

    private void updateTextStyles() {
        // Posted through MiscUtils.runOnMainThread rather than run inline, and walks whatever
        // children exist when it runs.
        MiscUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(FontFace.RobotoBold.getTypeface());
                    }

                }
                setTitleTextColor(tintColor);
                setSubtitleTextColor(tintColor);
            }
        }, 1);
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    /**
     * Order matters: setSupportActionBar must precede getSupportActionBar so the returned
     * ActionBar wraps this toolbar, and the icon update follows so the initial Home state shows
     * the menu icon.
     */
    public void attachToActivity(MainActivity activity, DrawerLayout layout) {
        this.drawerLayout = layout;
        activity.setSupportActionBar(this);
        actionBar = activity.getSupportActionBar();
        activityRef = new WeakReference<>(activity);
        updateNavigationIcon();
        // The built-in title stays hidden; titles are shown through the custom view's title_text
        // and subtitle_text instead.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @SuppressWarnings("ConstantConditions")
    public void updateNavigationIcon() {
        // Example: enabled and Back shows backIcon, enabled and Home shows menuIcon, disabled
        // clears the icon in either mode.
        if (drawerToggleEnabled && toggleState != null) {
            if (toggleState == NavigationMode.Back) {
                this.setNavigationIcon(backIcon);
            } else if (toggleState == NavigationMode.Home) {
                this.setNavigationIcon(menuIcon);
            }
        } else {
            this.setNavigationIcon(null);
        }
    }

    public void setCustomLogo(ImageView view) {
        customLogo = view;
    }

    /**
     * A null id hides the logo rather than clearing it; with no logo view set the call does
     * nothing.
     */
    public void setCustomLogoResource(Integer resId) {
        if (customLogo != null) {
            if (resId != null) {
                customLogo.setImageResource(resId);
                customLogo.setVisibility(VISIBLE);
            } else {
                customLogo.setVisibility(GONE);
            }
        }
    }

    public void setDrawerToggleVisibility(boolean showToggle) {
        // Skips the icon refresh when the value is unchanged.
        if (drawerToggleEnabled != showToggle) {
            drawerToggleEnabled = showToggle;
            updateNavigationIcon();
        }
    }

    @Override
    public void setNavigationOnClickListener(final View.OnClickListener listener) {
        // Wraps the caller's listener so every click passes through handleNavigationClick; in Home
        // mode the caller's listener is never invoked.
        super.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNavigationClick(listener, view);
            }
        });
    }

    /**
     * Requires attachToActivity and an action bar custom view containing subtitle_text. Null or
     * empty text clears and hides the subtitle so it takes no space.
     */
    public void setSubTitle(String text) {
        actionBar.setDisplayShowTitleEnabled(false);
        TextView subtitleText = (TextView) actionBar.getCustomView().findViewById(R.id.subtitle_text);
        if (text != null && !text.isEmpty()) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(text);
        } else {
            subtitleText.setText("");
            subtitleText.setVisibility(View.GONE);
        }
    }

    public void setToggleState(NavigationMode newState) {
        // Null is ignored, so this setter can never make the mode null.
        if (newState != null && this.toggleState != newState) {
            this.toggleState = newState;
            updateNavigationIcon();
        }
    }

    /**
     * Requires the same custom view; unlike setSubTitle, null or empty text leaves the title view
     * visible.
     */
    public void setTopTitle(String text) {
        actionBar.setDisplayShowTitleEnabled(false);
        TextView titleText = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        titleText.setText(text);
    }

    public enum NavigationMode {
        Home, Back
    }
}
