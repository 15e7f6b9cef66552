/*
 * Binds the compact variant of a channel list row, inflated from
 * R.layout.channel_list_item_compact. It exposes the same three views, image, program and title,
 * as the other channel row bindings. Because the field names and types match, the variants could
 * be filled by matching code, although the classes share no type besides ViewBinding. bind looks
 * the views up in a fixed order and throws NullPointerException naming the first missing id; on
 * success the private constructor stores them once.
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

public final class ChannelListItemCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemChannelImage;

  @NonNull
  public final TextView itemChannelProgram;

  @NonNull
  public final TextView itemChannelTitle;

  private ChannelListItemCompactBinding(@NonNull LinearLayout rootView,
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
  public static ChannelListItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.channel_list_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemCompactBinding bind(@NonNull View rootView) {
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

      // Only the root type is left unchecked until here; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ChannelListItemCompactBinding((LinearLayout) rootView, itemChannelImage,
          itemChannelProgram, itemChannelTitle);
    }
    // id holds the value assigned just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
