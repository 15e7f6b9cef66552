/*
 * Binds the web view screen layout, giving typed access to a WebView and a back button under a
 * ConstraintLayout root. inflate builds the tree from R.layout.activity_webview and passes it to
 * bind. bind finds the two children by id in order and throws NullPointerException naming the
 * first one that is missing. Fields are set once in the private constructor, and getRoot returns
 * the same object as main.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView showWebView;

  @NonNull
  public final Button webViewBackBtn;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull WebView showWebView, @NonNull Button webViewBackBtn) {
    this.rootView = rootView;
    this.main = main;
    this.showWebView = showWebView;
    this.webViewBackBtn = webViewBackBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the parent given to inflate above
      // only supplies layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block so its id can be reported below.
    int id;
    missingId: {
      // The root is taken by cast, since the id search covers only descendants; a root that is not
      // a ConstraintLayout throws ClassCastException before any lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.showWebView;
      WebView showWebView = ViewBindings.findChildViewById(rootView, id);
      if (showWebView == null) {
        break missingId;
      }

      id = R.id.webViewBackBtn;
      Button webViewBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (webViewBackBtn == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((ConstraintLayout) rootView, main, showWebView,
          webViewBackBtn);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
