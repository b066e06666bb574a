/*
 * Drives the navigation drawer: a header with the signed-in user's picture, name and log-out link,
 * a list of menu sections, and links to the terms and privacy text. The header follows
 * accountManager.observeUser through UserCallback, and NavigationAdapter refills the section list
 * when login state, stored content or the user changes. The selected section is kept as its key
 * string; selecting one notifies the NavigationListener, closes the drawer and re-checks the
 * matching row. onViewCreated must run before setupDrawer, because setupDrawer sets the adapter on
 * the ListView found in onViewCreated.
 */
package com.norbetro.discover.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.model.ListenedSong;
import com.norbetro.discover.content.model.Playlist2;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.menu.MenuOption;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.ui.drawee.PlaceholderArtDrawable;
import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;
import com.norbetro.discover.ui.view.FontFaceTextView;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.util.reactive.Model;
import com.norbetro.discover.util.reactive.RxLifecycle;

import java.util.List;

import javax.inject.Inject;

public class NavigationFragment
        extends ChildAwareFragment
        implements DrawerListener, View.OnClickListener
{
  private ListView menuList;
  private NavigationFragment.NavigationListener navigationListener;
  /**
   * Key of the current MenuOption, compared with equals against each option's key.
   */
  private String selectedSection;
  private TextView logoutView;
  /**
   * Optional second listener; it receives every drawer event after this fragment has handled it.
   */
  private DrawerListener drawerListener;
  private DrawerLayout drawerLayout;
  /**
   * Both are filled by the app component in onCreate, before onViewCreated subscribes to the user.
   */
  @Inject AuthManager accountManager;
  @Inject NavigationPresenter authNavigator;
  private TextView userNameView;
  private SimpleDraweeView userImageView;

  // hides the underline of every link in the text
  private void underlineLinks (TextView textView)
  {
    // Copies the text into a SpannableString so that spans can be added. For each link span it
    // lays an UnderlineSpan over the same range whose draw step switches underlining off.
    Spannable s = new SpannableString(textView.getText());
    URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
    for (URLSpan span : spans)
    {
      int start = s.getSpanStart(span);
      int end = s.getSpanEnd(span);
      s.setSpan(new UnderlineSpan()
      {
        @Override public void updateDrawState (final TextPaint textPaint)
        {
          textPaint.setUnderlineText(false);
        }
      }, start, end, 0);
    }

    textView.setText(s);
  }

  /**
   * With no user, or when the fragment is not attached, the header falls back to the sign-up
   * message and hides the log-out link. Otherwise a missing or empty image URL clears the picture,
   * and a missing or empty name leaves the name view's previous text as it was.
   */
  void updateUserHeader (User user)
  {
    if ( user == null || !isAdded() )
    {
      userImageView.setImageURI((Uri) null);
      userNameView.setText(R.string.menu_signup_msg);
      logoutView.setVisibility(View.GONE);
    }
    else
    {
      String imageUrl = user.getImageUrl();
      if (imageUrl != null && !imageUrl.isEmpty())
      {
        Uri imageUri = ImageUtils.normalizeUri(imageUrl);
        userImageView.setImageURI(imageUri);
      }
      else
      {
        userImageView.setImageURI((Uri) null);
      }

      String userName = user.getName();
      if (userName != null && !userName.isEmpty())
      {
        userNameView.setText(userName);
      }

      logoutView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onClick (View v)
  {
    // Tapping the header asks for confirmation while logged in; when not logged in, it closes the
    // drawer and opens the feed through authNavigator.
    if ( isAdded() && v.getId() == R.id.userContext )
    {
      if ( accountManager.isLoggedIn() )
      {
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                .setTitle("Log Out")
                .setMessage("Are you sure you want to log out?")
                .setCancelable(true)
                .setNegativeButton("Cancel", CancelClickListener.getInstance())
                .setPositiveButton("Log Out", LogoutClickListener.create(this))
                .show();
      }
      else
      {
        if ( isDrawerOpen() )
        {
          closeDrawer();
        }

        authNavigator.showFeed();
      }
    }
  }

  /**
   * The analytics call reads getUser, so it runs only while the user is still logged in; logout is
   * called in either case.
   */
  final void onLogoutConfirmed (DialogInterface dialog, int which)
  {
    dialog.dismiss();

    if ( accountManager.isLoggedIn() )
    {
      Analytics.trackLogout(accountManager.getUser().getAccountType());
    }

    this.accountManager.logout();
  }

  /**
   * Used by CancelClickListener, so the cancel button only closes the dialog.
   */
  static void dismissDialog (DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }

  /**
   * drawerLayout is set only by setupDrawer, and getView() is the drawer view passed to
   * isDrawerOpen, so both have to exist before the drawer is queried or moved.
   */
  private boolean isDrawerReady ()
  {
    return this.drawerLayout != null && getView() != null;
  }

  private void syncSelection ()
  {
    // With no adapter yet, before setupDrawer, there is nothing to check. Otherwise exactly the
    // rows whose key equals selectedSection are checked, and with a null selection no row is
    // checked.
    NavigationAdapter adapter = (NavigationAdapter)menuList.getAdapter();
    if ( adapter != null )
    {
      int total = adapter.getCount();
      for ( int i = 0; i < total; i += 1 )
      {
        MenuOption item = adapter.getItem(i);
        this.menuList.setItemChecked(i, item.getKey().equals(selectedSection));
      }
    }
  }

  public void lockDrawer ()
  {
    // Keeps the drawer shut and ignores swipe gestures until openDrawer unlocks it.
    this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  public void setExtraDrawerListener (DrawerListener listener)
  {
    this.drawerListener = listener;
  }

  /**
   * Starts the drawer locked closed and registers this fragment as the DrawerLayout's listener. It
   * then sets the adapter on menuList and applies the initial section, which goes through
   * updateSelection as a user action and so notifies the listener when the key differs from the
   * previous one.
   */
  public void setupDrawer (DrawerLayout drawerLayout, MenuOption selectedSection)
  {
    this.drawerLayout = drawerLayout;
    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
    this.drawerLayout.setDrawerListener(this);

    this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    NavigationAdapter adapter = new NavigationAdapter(getActivity());
    this.menuList.setAdapter(adapter);
    selectSection(selectedSection);
  }

  public void selectSection (MenuOption section)
  {
    if ( section != null )
    {
      setSelectedSection(section.getKey());
    }
  }

  public void setNavigationListener (NavigationFragment.NavigationListener navigationListener)
  {
    this.navigationListener = navigationListener;
  }

  public void setSelectedSection (String section)
  {
    updateSelection(section, true);
  }

  /**
   * Example: selecting "now_playing" while it is already selected does not notify the listener,
   * but it still closes the drawer and re-syncs the checked row. A different key with userAction
   * true calls onSectionSelected once. A null key never notifies.
   */
  public void updateSelection (String selectedSection, boolean userAction)
  {
    String lastSelection = this.selectedSection;
    this.selectedSection = selectedSection;

    if ( userAction && selectedSection != null && !selectedSection.equals(lastSelection) )
    {
      if ( this.navigationListener != null )
      {
        this.navigationListener.onSectionSelected(selectedSection);
      }
    }

    if ( isDrawerOpen() )
    {
      closeDrawer();
    }

    syncSelection();
  }

  public boolean isDrawerOpen ()
  {
    return isDrawerReady() && this.drawerLayout.isDrawerOpen(getView());
  }

  public void openDrawer ()
  {
    // Opening also unlocks the drawer so it can be swiped shut; closeDrawer locks it closed again,
    // so it cannot be swiped open from the closed state.
    if ( isDrawerReady() )
    {
      this.drawerLayout.openDrawer(Gravity.START);
      this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  public void closeDrawer ()
  {
    if ( isDrawerReady() )
    {
      this.drawerLayout.closeDrawer(Gravity.START);
      this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  @Override public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Injection has to happen here, before onViewCreated reads accountManager.
    ApplicationController.getInstance().getAppComponent().inject(this);
  }

  @Override public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
  }

  @Override public void onDestroy ()
  {
    // Expects setupDrawer to have set the adapter. It ends the adapter's subscriptions and
    // detaches the click listener before the base class tears the fragment down.
    NavigationAdapter adapter = (NavigationAdapter)this.menuList.getAdapter();
    adapter.release();
    this.menuList.setOnItemClickListener(null);
    super.onDestroy();
  }

  /**
   * Runs when the drawer has finished closing. Calling closeDrawer reapplies the closed lock, and
   * then the extra listener is told.
   */
  public void onDrawerClosed (View drawerView)
  {
    closeDrawer();
    if ( this.drawerListener != null )
    {
      this.drawerListener.onDrawerClosed(drawerView);
    }
  }

  /**
   * Runs when the drawer has finished opening. Calling openDrawer unlocks it so it can be swiped
   * shut, and then the extra listener is told.
   */
  public void onDrawerOpened (View drawerView)
  {
    openDrawer();
    if ( this.drawerListener != null )
    {
      this.drawerListener.onDrawerOpened(drawerView);
    }
  }

  public void onDrawerSlide (View drawerView, float slideOffset)
  {
    if ( this.drawerListener != null )
    {
      this.drawerListener.onDrawerSlide(drawerView, slideOffset);
    }
  }

  public void onDrawerStateChanged (int newState)
  {
    if ( this.drawerListener != null )
    {
      this.drawerListener.onDrawerStateChanged(newState);
    }
  }
  @Override public void onViewCreated (View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    userImageView = (SimpleDraweeView) view.findViewById(R.id.userContextProfileImage);
    // A light grey user icon on a dark background, drawn at twice its scale, stands in until a
    // picture loads. The loaded image is cropped to a circle and focused on its top centre.
    PlaceholderArtDrawable drawable = new PlaceholderArtDrawable(Color.rgb(33, 41, 47), FontAwesomeIcons.fa_user, Color.rgb(204, 204, 204), true);
    drawable.setScale(2.0F);
    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
            .setPlaceholderImage(drawable)
            .setRoundingParams(RoundingParams.asCircle())
            .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            .setActualImageFocusPoint(new PointF(0.5F, 0.0F))
            .build();
    userImageView.setHierarchy(hierarchy);
    userNameView = (TextView)view.findViewById(R.id.txtUserName);
    this.logoutView = (TextView)view.findViewById(R.id.txtLogout);
    view.findViewById(R.id.userContext).setOnClickListener(this);

    // Values from accountManager.observeUser pass through the chained calls to UserCallback, which
    // hands each one to updateUserHeader; bindSubscription ties the subscription to this fragment.
    RxLifecycle.bindSubscription(this, accountManager.observeUser().b(f.h.e_2.c()).a(f.a.b.a_2.a()).c(UserCallback.create(this)));

    TextView termsView = (TextView) view.findViewById(R.id.navigation_drawer_terms_text);
    // The product name is put before the terms string and the result is parsed as HTML;
    // LinkMovementMethod makes the resulting links tappable.
    termsView.setText(Html.fromHtml("NorbeTro " + getString(R.string.terms_of_use_text)));
    underlineLinks(termsView);
    termsView.setMovementMethod(LinkMovementMethod.getInstance());

    TextView policyView = (TextView) view.findViewById(R.id.navigation_drawer_privacy_text);
    // &nbsp; keeps the joining word from breaking away from its neighbours.
    policyView.setText(Html.fromHtml("&nbsp;and&nbsp;" + getString(R.string.privacy_policy_text)));
    underlineLinks(policyView);
    policyView.setMovementMethod(LinkMovementMethod.getInstance());

    this.menuList = (ListView)view.findViewById(R.id.lstMenuOptions);
    this.menuList.setDivider(null);
    this.menuList.setDividerHeight(0);
    this.menuList.setSelector(R.drawable.navigation_itembackground);
    // A tap selects the option at that position through selectSection, which treats it as a user
    // action.
    this.menuList.setOnItemClickListener(new SectionClickListener());

    syncSelection();
  }

  private class NavigationAdapter
          extends ArrayAdapter<MenuOption>
  {
    /**
     * Fills the list with change notifications off, so adding the whole batch triggers no notify
     * calls, then turns them back on, subscribes to updates and runs one refresh.
     */
    public NavigationAdapter (Context context)
    {
      super(context, android.R.layout.simple_list_item_1);
      setNotifyOnChange(false);
      addAll(MenuOption.getEnabledOptions());
      setNotifyOnChange(true);

      loadSections(5);

      refreshSections();
    }

    // refreshes the sections whenever login state, user or stored content changes
    private void loadSections (int threadType)
    {
      // Six streams go to f.b_2.a: the login state, four stored-content types read through
      // Model.observeFor, and the user. The callback passed to c calls refreshSections, and the
      // subscription is bound to this adapter so that release can end it.
      RxLifecycle.bindSubscription(this, f.b_2.a(
              ApplicationController.observeLoggedIn(),
              Model.observeFor(SavedSong.class, threadType, 500),
              Model.observeFor(ListenedSong.class, threadType, 500),
              Model.observeFor(Playlist2.class, threadType, 500),
              Model.observeFor(Playlist3.class, threadType | 2, 500),
              accountManager.observeUser()
      ).c(new f.c.b_2<Object>()
      {
        @Override public void call (Object o)
        {
          refreshSections();
        }
      }));
    }

    /**
     * Only a change in the number of enabled options triggers a reload: for example, 5 rows shown
     * and 6 options enabled reloads, while 5 and 5 does not. The new list is captured here and
     * swapped in on the main thread, where ArrayAdapter changes have to reach the ListView.
     */
    private void refreshSections ()
    {
      final List<MenuOption> detailSections = MenuOption.getEnabledOptions();
      int current = this.getCount();

      if ( current != detailSections.size() )
      {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable()
        {
          public void run ()
          {
            clear();
            NavigationAdapter.this.addAll(detailSections);
          }
        });
      }
    }

    public void release ()
    {
      RxLifecycle.unbind(this);
    }

    /**
     * Inflates a new row on every call without reusing convertView, and draws the now_playing row
     * white and bold. Icons are sized 18dp wide with the height kept to their aspect ratio: a
     * 48x24 icon drawn 54 px wide gets round(24/48*54) = 27 px high.
     */
    public View getView (int position, View convertView, ViewGroup parent)
    {
      LayoutInflater inflater = ((LayoutInflater)ApplicationController.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      View rowView = inflater.inflate(R.layout.navigation_item_row, parent, false);

      FontFaceTextView txtSection = (FontFaceTextView)rowView.findViewById(R.id.txtSectionName);
      MenuOption current = this.getItem(position);
      txtSection.setText(current.getTitle());
      int rowHeight = txtSection.getMeasuredHeight();
      if ( current.getKey().equals("now_playing") )
      {
        txtSection.setTextColor(Color.WHITE);
        txtSection.setFont("RobotoBold");
      }

      Drawable icon = current.getIcon();
      if ( icon != null )
      {
        int iw = MiscUtils.dpToPixels(18);
        int ih = Math.round(((float)icon.getIntrinsicHeight() / icon.getIntrinsicWidth()) * iw);
        icon.setBounds(0, 0, iw, ih);
        txtSection.setCompoundDrawables(icon, null, null, null);
      }

      return rowView;
    }
  }

  public static abstract interface NavigationListener
  {
    public abstract void onSectionSelected (String section);
  }

  /**
   * Looks up the tapped option from the adapter and routes it through selectSection, so the
   * listener is notified only when the key is new.
   */
  private class SectionClickListener
      implements AdapterView.OnItemClickListener
  {
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
      MenuOption selected = (MenuOption)NavigationFragment.this.menuList.getAdapter().getItem(position);
      NavigationFragment.this.selectSection(selected);
    }
  }
}
