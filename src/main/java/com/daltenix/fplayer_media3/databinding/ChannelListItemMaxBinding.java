/*
 * Binds the max variant of a channel list row, inflated from R.layout.channel_list_item_max,
 * exposing its image, program text and title text under a LinearLayout root. The flow matches the
 * other row bindings: inflate builds the row and can attach it, then bind resolves the three ids
 * in order. bind either returns a binding holding the views or throws NullPointerException for the
 * first absent one. Nothing is cached between calls, so each bind repeats the lookups.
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

public final class ChannelListItemMaxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemChannelImage;

  @NonNull
  public final TextView itemChannelProgram;

  @NonNull
  public final TextView itemChannelTitle;

  private ChannelListItemMaxBinding(@NonNull LinearLayout rootView,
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
  public static ChannelListItemMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_list_item_max, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; addView runs before bind, so the
      // row stays attached if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemMaxBinding bind(@NonNull View rootView) {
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

      return new ChannelListItemMaxBinding((LinearLayout) rootView, itemChannelImage,
          itemChannelProgram, itemChannelTitle);
    }
    // The numeric id is turned into its resource name, so the message identifies the view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
