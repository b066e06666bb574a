/*
 * Shows the User accounts stored in the arguments under PARAM_ACCOUNT_LIST and reports a tapped
 * one to an AccountSelectedListener. onViewCreated sorts the list, hands it to AccountAdapter and
 * styles the ListView. Each row is built or recycled in getView and filled through
 * AccountViewHolder.bind. onItemClick reads the argument list again and picks the entry at the
 * tapped position, so a listener has to be set before a tap for anything to be reported.
 */
package com.norbetro.discover.fragments;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.ui.drawee.PlaceholderArtDrawable;
import com.norbetro.discover.util.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AccountSelectionFragment
  extends Fragment
  implements ListView.OnItemClickListener
{
  private ListView accountsList;
  /**
   * Set from outside; while it is null, taps on rows are ignored.
   */
  private AccountSelectedListener accountSelectionListener;

  public void setAccountSelectionListener (AccountSelectedListener accountSelectionListener)
  {
    this.accountSelectionListener = accountSelectionListener;
  }

  @Override public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_account_selection, container, false);
  }

  @Override public void onItemClick (AdapterView<?> parent, View view, int position, long id)
  {
    if ( this.accountSelectionListener != null )
    {
      Bundle args = getArguments();
      // The account is looked up in the arguments bundle by position, not through the adapter; a
      // missing or empty list skips the callback.
      ArrayList<User> accounts = args.getParcelableArrayList("PARAM_ACCOUNT_LIST");
      if ( accounts != null && accounts.size()>0 )
      {
        this.accountSelectionListener.onAccountSelected(accounts.get(position));
      }
    }
  }

  @Override public void onViewCreated (View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();

    ArrayList<User> accounts = args.getParcelableArrayList("PARAM_ACCOUNT_LIST");
    if ( accounts != null && !accounts.isEmpty() )
    {
      // sort by name, accounts without a name first
      Collections.sort(accounts, new Comparator<User>()
      {
        // A null User counts as unnamed. Example: the names "bob", null and "Alice" sort to null,
        // "Alice", "bob", because the unnamed entry goes first and the rest compare without regard
        // to case.
        @Override public int compare (User lhs, User rhs)
        {
          String leftName = null;
          String rightName = null;

          if ( lhs != null )
          {
            leftName = lhs.getName();
          }

          if ( rhs != null )
          {
            rightName = rhs.getName();
          }

          if ( leftName == null && rightName != null )
          {
            return -1;
          }
          else if ( leftName != null && rightName == null )
          {
            return 1;
          }
          else if ( leftName == null )
          {
            // Both names are missing, so the two compare equal, and since Collections.sort is
            // stable they keep their incoming order.
            return 0;
          }
          else
          {
            return leftName.compareToIgnoreCase(rightName);
          }
        }
      });
    }

    // Only a null list shows the no-data message; an empty list takes the other branch and shows a
    // ListView with no rows.
    if ( accounts == null )
    {
      TextView emptyList = (TextView)view.findViewById(R.id.txtEmptyList);
      emptyList.setText(getString(R.string.no_data));
      emptyList.setVisibility(View.VISIBLE);
      view.findViewById(R.id.accountsList).setVisibility(View.GONE);
    }
    else
    {
      this.accountsList = ((ListView)view.findViewById(R.id.accountsList));
      this.accountsList.setOnItemClickListener(this);

      AccountAdapter adapter = new AccountAdapter(view.getContext(), accounts);
      this.accountsList.setAdapter(adapter);
      // The divider is inset 15dp on each side, converted to pixels with the app's display
      // metrics, and is drawn one pixel high.
      int dividerMarginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, ApplicationController.getAppResources().getDisplayMetrics());
      ColorDrawable divider = new ColorDrawable(-5395027);
      this.accountsList.setDivider(new InsetDrawable(divider, dividerMarginPx, 0, dividerMarginPx, 0));
      this.accountsList.setDividerHeight(1);
      this.accountsList.setSelector(R.drawable.playlist_entry_list_background);
    }
  }

  /**
   * Caches a row's views so a recycled row skips the findViewById lookups, and configures the
   * image view once, when the holder is created, with a placeholder and a crop focused on the top
   * centre of the picture.
   */
  public static class AccountViewHolder
  {
    public View itemView;
    public SimpleDraweeView imageView;
    public TextView nameView;
    public TextView typeView;

    public AccountViewHolder (View view)
    {
      this.nameView = ((TextView) view.findViewById(R.id.txtAccountName));
      this.typeView = ((TextView) view.findViewById(R.id.txtAccountType));
      this.imageView = ((SimpleDraweeView) view.findViewById(R.id.imgAccount));

      GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ApplicationController.getAppResources())
              .setPlaceholderImage(new PlaceholderArtDrawable())
              .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
              .setActualImageFocusPoint(new PointF(0.5F, 0.0F))
              .build();

      this.imageView.setHierarchy(hierarchy);

      this.itemView = view;
    }

    /**
     * Last User bound to this row. It is compared by reference, so binding the same object again
     * leaves the text and image untouched.
     */
    private User account;

    public void bind (User value)
    {
      if ( this.account != value )
      {
        this.account = value;
        this.nameView.setText(value.getTypeSpecificName());
        this.typeView.setText(value.getAccountType());

        // Without an image URL the image is cleared, so a recycled row does not keep the previous
        // account's picture.
        if ( value.getImageUrl()!=null )
        {
          Uri imageUri = ImageUtils.normalizeUri(value.getImageUrl());
          this.imageView.setImageURI(imageUri);
        }
        else
        {
          this.imageView.setImageURI((Uri) null);
        }
      }
    }
  }

  public static abstract interface AccountSelectedListener
  {
    public abstract void onAccountSelected (User account);
  }

  public class AccountAdapter
    extends ArrayAdapter<User>
  {
    public AccountAdapter (Context context, ArrayList<User> items)
    {
      super(context, 0, items);
    }

    /**
     * Inflates a row only when there is no view to recycle and stores its holder as the view's
     * tag; a recycled view gives that holder back through its tag, so each row pays for the
     * lookups and the image setup only once.
     */
    public View getView (int position, View convertView, ViewGroup parent)
    {
      AccountViewHolder viewHolder = null;
      if (convertView == null)
      {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_account_selection_row, parent, false);
        viewHolder = new AccountViewHolder(convertView);
        convertView.setTag(viewHolder);
      }
      else
      {
        viewHolder = (AccountViewHolder)convertView.getTag();
      }

      if (viewHolder != null)
      {
        viewHolder.bind((User)getItem(position));
      }

      return convertView;
    }
  }
}
