/*
 * Wraps the views of the activity_cloud_connect layout in typed fields: its two buttons, the QR
 * image and three text views. An instance comes from an inflate method, which builds the view tree
 * and passes it to bind, or from bind on a tree the caller already has. bind checks that every
 * required child exists before the constructor runs, so each public field is non-null in any
 * instance.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class ActivityCloudConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonNewCloudCode;

  @NonNull
  public final ImageView imageViewQr;

  /**
   * main holds the same object as rootView, because bind passes the root view, cast to
   * ConstraintLayout, for both arguments.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textViewCloudCode;

  private ActivityCloudConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonNewCloudCode,
      @NonNull ImageView imageViewQr, @NonNull ConstraintLayout main, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textViewCloudCode) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonNewCloudCode = buttonNewCloudCode;
    this.imageViewQr = imageViewQr;
    this.main = main;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textViewCloudCode = textViewCloudCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to pick up its layout parameters, then adds the view by hand when
   * attachToParent is true, so it is added once. The one-argument form passes a null parent and
   * false.
   */
  @NonNull
  public static ActivityCloudConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. When one comes back null, the break leaves id
    // holding that view's id, and the lines after the block turn it into a resource name for the
    // exception message. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonNewCloudCode;
      Button buttonNewCloudCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewCloudCode == null) {
        break missingId;
      }

      id = R.id.imageViewQr;
      ImageView imageViewQr = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQr == null) {
        break missingId;
      }

      // The root is itself the main view. A root that is not a ConstraintLayout makes this cast
      // throw ClassCastException instead of the missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textViewCloudCode;
      TextView textViewCloudCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCloudCode == null) {
        break missingId;
      }

      return new ActivityCloudConnectBinding((ConstraintLayout) rootView, buttonClose,
          buttonNewCloudCode, imageViewQr, main, textView2, textView3, textViewCloudCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
