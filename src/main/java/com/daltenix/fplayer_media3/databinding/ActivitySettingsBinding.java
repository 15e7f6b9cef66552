/*
 * Binds the settings screen layout to typed fields, so callers reach its buttons, text inputs,
 * cache switch and labels without their own findViewById calls. The inflate overloads build the
 * view tree from R.layout.activity_settings and hand it to bind. bind looks up each required child
 * by id in a fixed order and stops at the first absent one by throwing NullPointerException that
 * names its id. A successful bind yields an object whose fields all point into the one tree
 * returned by getRoot, with no other state and no change after construction. Callers that already
 * hold an inflated view can call bind directly.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

/**
 * Every field is final and set once in the private constructor, so a binding can only come from
 * inflate or bind and always refers to a single view tree.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout SettingsLayout;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button disableCloudButton;

  @NonNull
  public final EditText editTextAddr;

  @NonNull
  public final EditText editTextHideTime;

  @NonNull
  public final EditText editTextPin;

  @NonNull
  public final EditText editTextTvg;

  @NonNull
  public final Button enableCloudButton;

  @NonNull
  public final Button fullVersionButton;

  /**
   * Points to the same ConstraintLayout object as rootView, because bind takes it from the root by
   * cast instead of by id lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button openHelpButton;

  @NonNull
  public final Switch switchCache;

  @NonNull
  public final TextView textCurrentPin;

  @NonNull
  public final TextView textCurrentPinExpired;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUUID;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Stores the views without checking them; bind is the only caller and has already rejected null
   * for each view before calling.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout SettingsLayout, @NonNull Button backButton,
      @NonNull Button disableCloudButton, @NonNull EditText editTextAddr,
      @NonNull EditText editTextHideTime, @NonNull EditText editTextPin,
      @NonNull EditText editTextTvg, @NonNull Button enableCloudButton,
      @NonNull Button fullVersionButton, @NonNull ConstraintLayout main,
      @NonNull Button openHelpButton, @NonNull Switch switchCache, @NonNull TextView textCurrentPin,
      @NonNull TextView textCurrentPinExpired, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textViewTitle, @NonNull TextView textViewUUID,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.SettingsLayout = SettingsLayout;
    this.backButton = backButton;
    this.disableCloudButton = disableCloudButton;
    this.editTextAddr = editTextAddr;
    this.editTextHideTime = editTextHideTime;
    this.editTextPin = editTextPin;
    this.editTextTvg = editTextTvg;
    this.enableCloudButton = enableCloudButton;
    this.fullVersionButton = fullVersionButton;
    this.main = main;
    this.openHelpButton = openHelpButton;
    this.switchCache = switchCache;
    this.textCurrentPin = textCurrentPin;
    this.textCurrentPinExpired = textCurrentPinExpired;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textViewTitle = textViewTitle;
    this.textViewUUID = textViewUUID;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding; the returned layout is the top of the tree that holds every other
    // bound view.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // parameters from it, while adding the view is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it; the
    // view is added before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block so its id can be reported below.
    int id;
    missingId: {
      // Lookups run in this order and id is reassigned before each one, so if several views are
      // absent the exception names only the first, for example SettingsLayout ahead of backButton.
      id = R.id.SettingsLayout;
      LinearLayout SettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (SettingsLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.disableCloudButton;
      Button disableCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (disableCloudButton == null) {
        break missingId;
      }

      id = R.id.editTextAddr;
      EditText editTextAddr = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddr == null) {
        break missingId;
      }

      id = R.id.editTextHideTime;
      EditText editTextHideTime = ViewBindings.findChildViewById(rootView, id);
      if (editTextHideTime == null) {
        break missingId;
      }

      id = R.id.editTextPin;
      EditText editTextPin = ViewBindings.findChildViewById(rootView, id);
      if (editTextPin == null) {
        break missingId;
      }

      id = R.id.editTextTvg;
      EditText editTextTvg = ViewBindings.findChildViewById(rootView, id);
      if (editTextTvg == null) {
        break missingId;
      }

      id = R.id.enableCloudButton;
      Button enableCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (enableCloudButton == null) {
        break missingId;
      }

      id = R.id.fullVersionButton;
      Button fullVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (fullVersionButton == null) {
        break missingId;
      }

      // main is the root view itself, and ViewBindings.findChildViewById searches only the root's
      // descendants, so a cast is used instead; a root that is not a ConstraintLayout fails here
      // with ClassCastException, not with the missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.openHelpButton;
      Button openHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (openHelpButton == null) {
        break missingId;
      }

      id = R.id.switchCache;
      Switch switchCache = ViewBindings.findChildViewById(rootView, id);
      if (switchCache == null) {
        break missingId;
      }

      id = R.id.textCurrentPin;
      TextView textCurrentPin = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPin == null) {
        break missingId;
      }

      id = R.id.textCurrentPinExpired;
      TextView textCurrentPinExpired = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPinExpired == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUUID;
      TextView textViewUUID = ViewBindings.findChildViewById(rootView, id);
      if (textViewUUID == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Reached only when all twenty id lookups returned a view; the root is cast a second time
      // for the rootView field, yielding the same object as main.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, SettingsLayout, backButton,
          disableCloudButton, editTextAddr, editTextHideTime, editTextPin, editTextTvg,
          enableCloudButton, fullVersionButton, main, openHelpButton, switchCache, textCurrentPin,
          textCurrentPinExpired, textView6, textView7, textView8, textView9, textViewTitle,
          textViewUUID, textViewVersion);
    }
    // Reached only by break, with id holding the first missing view. The name has the form
    // package:type/entry, e.g. com.daltenix.fplayer_media3:id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need not declare it; it signals a layout that
    // lacks a view this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
