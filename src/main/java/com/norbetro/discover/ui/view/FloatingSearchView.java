/*
 * Builds a vertical layout in code: a row holding the drawer's menu button and a one-line query
 * field, and below it a RecyclerView that takes the remaining height. The query field's watcher
 * reads the adapter field, which setAdapter stores before handing the same adapter to the list.
 * openSearch and closeSearch move focus and the soft keyboard to and from the field, and
 * setDecoratorDrawable keeps at most one overlay decoration on the list.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ViewUtils;
import com.norbetro.discover.view.adapter.SearchAdapter;

/**
 * Search field, after the drawer's menu button, above its results list. Every edit of the text
 * is handed to the adapter as its query, so the adapter loads the matching pages.
 */
public class FloatingSearchView extends LinearLayout {
    private EditText queryText;
    private RecyclerView recyclerView;
    /**
     * Null until setAdapter is called; text typed before then reaches no adapter, and an adapter
     * attached later gets no query until the next edit.
     */
    private SearchAdapter<?> adapter;
    /**
     * Held so that a later setDecoratorDrawable call can remove this decoration before adding its
     * own.
     */
    private RecyclerView.ItemDecoration decoration;

    public FloatingSearchView(Context context) {
        super(context);
        init(context);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; only the context is used, so attributes passed to the second
     * constructor are not read here.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = MiscUtils.dpToPixels(16);

        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.setHint(R.string.title_screen_search_artists);
        queryText.setPadding(padding, padding, padding, padding);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including the one made by setText, so setText also sends
            // its text to the adapter.
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.setQuery(s.toString());
                }
            }
        });
        // The menu button that the toolbar has on other root screens: it opens the drawer.
        ImageButton menuButton = new ImageButton(context);
        menuButton.setImageResource(R.drawable.ic_menu_black_24dp);
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        // No right padding, so the button sits close to the query field.
        menuButton.setPadding(padding, padding, 0, padding);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getContext()).getNavigation().openDrawer();
            }
        });
        LinearLayout searchBar = new LinearLayout(context);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        searchBar.addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the field all of the row's width left after the button.
        searchBar.addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 gives the list all of the height below the search bar.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public CharSequence getText() {
        return queryText.getText();
    }

    public void setText(CharSequence text) {
        queryText.setText(text);
    }

    /**
     * Replaces any earlier adapter, both for the watcher and for the list.
     */
    public void setAdapter(SearchAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public SearchAdapter<?> getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Replaces the LinearLayoutManager set in init.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Draws the drawable over the bounds of every row; the drawable picks the part it paints.
     */
    public void setDecoratorDrawable(final Drawable drawable) {
        // Without this, each call would stack another decoration, and every earlier drawable would
        // still be drawn.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                // Only rows attached to the list are covered; onDrawOver paints after the rows, so
                // the drawable lies on top of their content, and the single drawable is given new
                // bounds before each row is drawn.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    drawable.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    drawable.draw(canvas);
                }
            }
        };
        recyclerView.addItemDecoration(decoration);
    }

    public void openSearch() {
        // Focus comes first, so the keyboard request made through ViewUtils targets a focused
        // field.
        queryText.requestFocus();
        ViewUtils.showKeyboardDelayed(queryText, 100);
    }

    public void closeSearch() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies the window whose keyboard is hidden; focus is
        // cleared afterwards.
        imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        queryText.clearFocus();
    }
}
