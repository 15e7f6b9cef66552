/*
 * Binds one row of the channel list layout: an image, a program line and a title line under a
 * LinearLayout root. inflate builds the row from R.layout.channel_list_item and can add it to a
 * parent. bind then finds the three children by id in the order image, program, title. Any missing
 * child stops bind with NullPointerException carrying that child's resource name; otherwise the
 * private constructor stores the views once and getRoot returns the row.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class ChannelListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemChannelImage;

  @NonNull
  public final TextView itemChannelProgram;

  @NonNull
  public final TextView itemChannelTitle;

  private ChannelListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemChannelImage, @NonNull TextView itemChannelProgram,
      @NonNull TextView itemChannelTitle) {
    this.rootView = rootView;
    this.itemChannelImage = itemChannelImage;
    this.itemChannelProgram = itemChannelProgram;
    this.itemChannelTitle = itemChannelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the row take layout parameters from the
    // container without being added to it; addView below runs only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.channel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block so its id can be reported below.
    int id;
    missingId: {
      id = R.id.item_channel_image;
      ImageView itemChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (itemChannelImage == null) {
        break missingId;
      }

      id = R.id.item_channel_program;
      TextView itemChannelProgram = ViewBindings.findChildViewById(rootView, id);
      if (itemChannelProgram == null) {
        break missingId;
      }

      id = R.id.item_channel_title;
      TextView itemChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemChannelTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ChannelListItemBinding((LinearLayout) rootView, itemChannelImage,
          itemChannelProgram, itemChannelTitle);
    }
    // The message reads e.g. "Missing required view with ID:
    // com.daltenix.fplayer_media3:id/item_channel_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
