/*
 * Binds the activity_help layout, a ConstraintLayout root holding one WebView, to typed fields.
 * The inflate methods create the tree and pass it to bind. bind throws a NullPointerException
 * naming the resource when helpWebView is absent, and main and the root are the same view.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView helpWebView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull WebView helpWebView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.helpWebView = helpWebView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for its layout parameters, but adds the view to parent only when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup so that, if helpWebView is absent, the code after the labelled
    // block can name it in the exception.
    missingId: {
      id = R.id.helpWebView;
      WebView helpWebView = ViewBindings.findChildViewById(rootView, id);
      if (helpWebView == null) {
        break missingId;
      }

      // main needs no lookup, because the root is cast and reused. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityHelpBinding((ConstraintLayout) rootView, helpWebView, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
