/*
 * Installs an activity's Toolbar as its support action bar and wraps it in setters, most of which
 * return this for chaining. The constructor finds the toolbar (by tl_tool unless one is passed)
 * and locates its fl_toolbar container, so both views must already exist. Title and subtitle calls
 * go through the ActionBar; icon and background calls go straight to the Toolbar. The click
 * listener classes read the activity field to finish the screen.
 */
package com.veltavel.microPos.Utils;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class ToolbarHelper {
    /**
     * Callback for navigation icon clicks, wired up through setNavigationOnClickListener.
     */
    public static interface NavigationIconClickListener {
        void navigationIconClickListener(View view);
    }

    /**
     * Package-private so ComeBackListener and FinishActivityListener can call finish on it.
     */
    AppCompatActivity activity;
    private ActionBar actionBar;
    private FrameLayout customViewContainer;
    private Toolbar toolbar;

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
        // Needs the content view to contain a Toolbar with id tl_tool already, so call this after
        // setContentView.
        this.toolbar = (Toolbar) activity.findViewById(R.id.tl_tool);
        setupActionBar();
    }

    public ToolbarHelper(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        setupActionBar();
    }

    /**
     * setSupportActionBar must run before getSupportActionBar so the bar returned is backed by
     * this toolbar; the empty title keeps the default title away from the custom view.
     */
    private void setupActionBar() {
        customViewContainer = (FrameLayout) toolbar.findViewById(R.id.fl_toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        actionBar.setTitle("");
    }

    public TextView getCustomMiddleView() {
        // Inflates a new toolbar_title TextView on every call; attachToRoot false takes only
        // layout params from the container, and setCustomView does the adding.
        TextView middleTv = (TextView) LayoutInflater.from(activity).inflate(R.layout.toolbar_title, customViewContainer, false);
        this.setCustomView(middleTv);
        return middleTv;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ToolbarHelper hide() {
        actionBar.hide();
        return this;
    }

    /**
     * Takes a packed color value, whereas setBackgroundResource takes a drawable id.
     */
    public ToolbarHelper setBackgroundColor(int res) {
        toolbar.setBackgroundColor(res);
        return this;
    }

    public ToolbarHelper setBackgroundResource(int id) {
        toolbar.setBackgroundResource(id);
        return this;
    }

    /**
     * Uses the default back icon; a click finishes the activity.
     */
    public void setComeBackIcon() {
        setNavigationIcon(R.mipmap.toolbar_left);
        toolbar.setNavigationOnClickListener(new ComeBackListener(this));
    }

    public void setComeBackIcon(int resId) {
        setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
    }

    public ToolbarHelper setCustomMiddleTitle(String text) {
        getCustomMiddleView().setText(text);
        return this;
    }

    public ToolbarHelper setCustomMiddleTitle(String text, int textColor) {
        TextView middleTv = getCustomMiddleView();
        middleTv.setText(text);
        // textColor is a color resource id resolved through getResources, not a packed color
        // value.
        middleTv.setTextColor(activity.getResources().getColor(textColor));
        return this;
    }

    public ToolbarHelper setCustomView(View customView) {
        // Empties the container first, so only one custom view is shown at a time.
        customViewContainer.removeAllViews();
        customViewContainer.addView(customView);
        return this;
    }

    public ToolbarHelper setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        return this;
    }

    public ToolbarHelper setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
        return this;
    }

    public ToolbarHelper setNavigationIcon(int id) {
        toolbar.setNavigationIcon(id);
        return this;
    }

    public ToolbarHelper setNavigationIcon(Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
        return this;
    }

    public ToolbarHelper setNavigationIcon(String iconUrl) {
        return this;
    }

    /**
     * Replaces any earlier navigation click handler, including the one setComeBackIcon installs.
     */
    public ToolbarHelper setNavigationOnClickListener(NavigationIconClickListener listener) {
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, listener));
        return this;
    }

    public ToolbarHelper setSubtitle(int id) {
        actionBar.setSubtitle(id);
        return this;
    }

    public ToolbarHelper setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
        return this;
    }

    public ToolbarHelper setTitle(int id) {
        actionBar.setTitle(id);
        return this;
    }

    public ToolbarHelper setTitle(CharSequence title) {
        actionBar.setTitle(title);
        return this;
    }
}
