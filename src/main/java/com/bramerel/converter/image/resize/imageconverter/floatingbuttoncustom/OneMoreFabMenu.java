/*
 * Builds a vertical floating menu: a hidden column of option rows sits above a row with the main
 * button. At construction the menu resource named by app:content_options is inflated, and each
 * item becomes a labelled button whose clicks go to a FabClickListener holding this menu. Tapping
 * the main button shows the column, or calls collapse() when it is already showing. collapse()
 * starts collapseAnim on the column and hides it. setOptionsClick stores the caller's
 * OptionsClick, wrapped as fabListener.
 */
package com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.fab.menu.FabClickListener;
import app.fab.menu.FabMenuAnimationListener;

import com.bramerel.converter.image.resize.imageconverter.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating menu of the viewers: the main button opens and closes the option buttons, one for each
 * item of the menu resource given as app:content_options, each with the item's id and title.
 */
public class OneMoreFabMenu extends LinearLayout {
    public final FloatingActionButton fab;
    public final Animation collapseAnim;
    public OnFabClickListener fabListener;
    /**
     * Closes the options after one of them is tapped.
     */
    public boolean collapseOnClick = true;
    /**
     * Holds one row per menu item. It is added before the main button's row, so it sits above it.
     */
    private final LinearLayout options;

    public OneMoreFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        options = new LinearLayout(context);
        options.setOrientation(VERTICAL);
        options.setGravity(Gravity.END);
        // Starts hidden, so the menu first appears closed.
        options.setVisibility(GONE);
        addView(options);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OneMoreFabMenu);
        // This is 0 when the attribute is absent, and then no option buttons are built.
        int menuResource = attributes.getResourceId(R.styleable.OneMoreFabMenu_content_options, 0);
        attributes.recycle();
        if (menuResource != 0) {
            // The PopupMenu only supplies an empty Menu for the inflater to fill. The popup itself
            // is not kept.
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuResource, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                FloatingActionButton option = new FloatingActionButton(context);
                // The button's view id is the menu item's id, so ids seen on clicks match the
                // resource's item ids.
                option.setId(item.getItemId());
                option.setImageDrawable(item.getIcon());
                option.setOnClickListener(new FabClickListener(this));
                options.addView(labelled(item.getTitle(), option));
            }
        }

        fab = new FloatingActionButton(context);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options.getVisibility() == VISIBLE) {
                    collapse();
                } else {
                    options.setVisibility(VISIBLE);
                }
            }
        });
        // Added last, so the main button stays below the options.
        addView(labelled(context.getString(R.string.fab_options), fab));

        // Fades from opaque to transparent in 150 ms; its listener is a FabMenuAnimationListener
        // for this menu.
        collapseAnim = new AlphaAnimation(1f, 0f);
        collapseAnim.setDuration(150);
        collapseAnim.setAnimationListener(new FabMenuAnimationListener(this));
    }

    /**
     * Builds a row aligned to the end, with the label placed before the button. The title also
     * becomes the button's content description.
     */
    private LinearLayout labelled(CharSequence title, FloatingActionButton button) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(title);
        button.setContentDescription(title);
        row.addView(label);
        row.addView(button);
        return row;
    }

    public void setOptionsClick(final OptionsClick optionsClick) {
        // Each call replaces any earlier listener. The int id is boxed to Integer when passed on.
        fabListener = new OnFabClickListener() {
            @Override
            public void onFabClick(int id) {
                optionsClick.onOptionClick(id);
            }
        };
    }

    /**
     * Closes the options.
     */
    public void collapse() {
        options.startAnimation(collapseAnim);
        options.setVisibility(GONE);
    }

    public interface OnFabClickListener {
        void onFabClick(int id);
    }

    public interface OptionsClick {
        void onOptionClick(Integer optionId);
    }
}
