/*
 * Builds and shows a Snackbar from any view. It climbs the view tree to find a host and inflates
 * the content layout. It then sets the text, duration, an optional action and a callback. Finally
 * it queues the bar with the shared SnackbarManager under that manager's lock.
 */
package com.karumi.dexter.listener;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.ActionClickListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.karumi.dexter.R;

import java.util.ArrayList;

public class SnackbarUtils {
	
	public static void show(View view, String message, int duration, String actionTitle, View.OnClickListener listener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
		// Find a suitable parent view for the Snackbar
		ViewGroup parentView = null;
		View currentView = view;
		// Walks up from the given view until a parent is not a View. When neither stopping case
		// appears, the last FrameLayout seen, the outermost one, becomes the host.
		while (currentView != null) {
			if (currentView instanceof CoordinatorLayout || currentView instanceof FrameLayout) {
				parentView = (ViewGroup) currentView;
				// A CoordinatorLayout or the content view ends the search, other FrameLayouts are only a fallback
				if (currentView instanceof CoordinatorLayout || currentView.getId() == android.R.id.content) {
					break;
				}
			}
			if (currentView != null) {
				ViewParent parent = currentView.getParent();
				currentView = parent instanceof View ? (View) parent : null;
			}
		}
		
		// If no suitable parent view is found, throw an exception
		if (parentView == null) {
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}
		
		// Inflate the content view from the layout file
		LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
		TypedArray styledAttributes = parentView.getContext().obtainStyledAttributes(Snackbar.SNACKBAR_BUTTON_STYLE_ATTR);
		// -1 is the default when the theme defines no snackbar button style.
		int buttonStyleResource = styledAttributes.getResourceId(0, -1);
		styledAttributes.recycle();
		
		// A themed button style selects the Material layout; otherwise the design layout is used.
		boolean isBuiltInLayout = buttonStyleResource != -1;
		int layoutResource = isBuiltInLayout ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;
		// With attachToRoot false, the parent only supplies layout params and the view is not
		// added to it here.
		SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(layoutResource, parentView, false);
		
		// Create the Snackbar instance
		Snackbar snackbar = new Snackbar(parentView, contentLayout, contentLayout);
		
		// Set the Snackbar's text and duration
		((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(message);
		snackbar.duration = duration;
		
		// Add an action to the Snackbar if specified
		if (actionTitle != null && listener != null) {
			TextView actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
			if (!TextUtils.isEmpty(actionTitle)) {
				snackbar.hasAction = true;
				actionView.setVisibility(View.VISIBLE);
				actionView.setText(actionTitle);
				actionView.setOnClickListener(new ActionClickListener(snackbar, listener));
			} else {
				actionView.setVisibility(View.GONE);
				actionView.setOnClickListener(null);
				snackbar.hasAction = false;
			}
		}
		
		// Set the Snackbar's callback if specified
		if (callback != null) {
			// The callback list is created lazily on first use.
			if (snackbar.callbacks == null) {
				snackbar.callbacks = new ArrayList<>();
			}
			snackbar.callbacks.add(callback);
		}
		
		// Show the Snackbar
		SnackbarManager manager = SnackbarManager.getInstance();
		// The manager tracks records by this bar's manager callback, so the checks below detect a
		// repeat show of the same bar.
		final int duration1 = snackbar.getDuration();
		SnackbarManager.Callback managerCallback = snackbar.managerCallback;
		synchronized (manager.lock) {
			// This bar is already showing: its duration is updated, pending timeout messages for
			// the record are dropped and a new timeout is scheduled, without showing it again.
			if (manager.isCurrentSnackbarLocked(managerCallback)) {
				SnackbarManager.SnackbarRecord record = manager.currentSnackbar;
				record.duration = duration1;
				manager.handler.removeCallbacksAndMessages(record);
				manager.scheduleTimeoutLocked(manager.currentSnackbar);
				return;
			}
			
			// This bar is already next in line, so only its duration changes. Otherwise a new
			// record replaces whatever was pending next.
			if (manager.isNextSnackbarLocked(managerCallback)) {
				manager.nextSnackbar.duration = duration1;
			} else {
				manager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration1, managerCallback);
			}
			
			// When nothing is showing, or cancelSnackbarLocked returns false for the current bar,
			// the current slot is cleared and the next record is shown at once.
			if (manager.currentSnackbar == null || !manager.cancelSnackbarLocked(manager.currentSnackbar, 4)) {
				manager.currentSnackbar = null;
				manager.showNextSnackbarLocked();
			}
		}
	}
}
