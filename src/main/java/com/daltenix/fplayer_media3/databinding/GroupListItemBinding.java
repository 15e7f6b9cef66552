/*
 * Binds one row of the group list layout, whose only bound view is a title TextView under a
 * LinearLayout root. inflate builds the row from R.layout.group_list_item, and bind finds the
 * title by id, throwing NullPointerException with its resource name if it is absent.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class GroupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemGroupTitle;

  private GroupListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemGroupTitle) {
    this.rootView = rootView;
    this.itemGroupTitle = itemGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListItemBinding bind(@NonNull View rootView) {
    // With a single lookup, no labeled block is needed; the failure is reported directly inside
    // the if.
    int id = R.id.item_group_title;
    TextView itemGroupTitle = ViewBindings.findChildViewById(rootView, id);
    if (itemGroupTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the title is found, so a wrong root type shows up as
    // ClassCastException rather than as a missing-view error.
    return new GroupListItemBinding((LinearLayout) rootView, itemGroupTitle);
  }
}
