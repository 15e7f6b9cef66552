/*
 * Binds the activity_main layout to typed fields for the player screen: the media3 player view,
 * two list views, a controls layer and a loader layer with their child views. An instance comes
 * from inflate, which builds the tree and hands it to bind, or from bind on an existing tree. bind
 * resolves all fourteen child views and casts the root before constructing, so every public field
 * is non-null in any instance. If a child is absent, bind throws a NullPointerException naming
 * that id and creates no binding.
 */
package com.daltenix.fplayer_media3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenix.fplayer_media3.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RelativeLayout02 and RelativeLayout03 keep the layout ids exactly as written. bind looks them
   * up through R.id.RelativeLayout02 and R.id.RelativeLayout03.
   */
  @NonNull
  public final RelativeLayout RelativeLayout02;

  @NonNull
  public final RelativeLayout RelativeLayout03;

  /**
   * Field names are camel case while several layout ids use underscores. For example,
   * centerRefreshButton comes from center_refresh_button, and the same holds for the settings
   * button, both lists, most loader views and player_view.
   */
  @NonNull
  public final Button centerRefreshButton;

  @NonNull
  public final Button centerSettingsButton;

  @NonNull
  public final ListView channelsList;

  /**
   * contolsLayer and contolsLayerHolder match their layout ids letter for letter. Renaming one
   * means changing the layout id and the R.id reference in bind together.
   */
  @NonNull
  public final FrameLayout contolsLayer;

  @NonNull
  public final RelativeLayout contolsLayerHolder;

  @NonNull
  public final ListView groupsList;

  @NonNull
  public final ImageView loaderChannelImage;

  @NonNull
  public final Space loaderChannelImageSpacer;

  @NonNull
  public final FrameLayout loaderLayer;

  @NonNull
  public final TextView loadingChannelTitle;

  @NonNull
  public final ProgressBar mainLoader;

  /**
   * PlayerView comes from androidx.media3.ui, so this class compiles only with that library on the
   * classpath.
   */
  @NonNull
  public final PlayerView playerView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout RelativeLayout02, @NonNull RelativeLayout RelativeLayout03,
      @NonNull Button centerRefreshButton, @NonNull Button centerSettingsButton,
      @NonNull ListView channelsList, @NonNull FrameLayout contolsLayer,
      @NonNull RelativeLayout contolsLayerHolder, @NonNull ListView groupsList,
      @NonNull ImageView loaderChannelImage, @NonNull Space loaderChannelImageSpacer,
      @NonNull FrameLayout loaderLayer, @NonNull TextView loadingChannelTitle,
      @NonNull ProgressBar mainLoader, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.RelativeLayout02 = RelativeLayout02;
    this.RelativeLayout03 = RelativeLayout03;
    this.centerRefreshButton = centerRefreshButton;
    this.centerSettingsButton = centerSettingsButton;
    this.channelsList = channelsList;
    this.contolsLayer = contolsLayer;
    this.contolsLayerHolder = contolsLayerHolder;
    this.groupsList = groupsList;
    this.loaderChannelImage = loaderChannelImage;
    this.loaderChannelImageSpacer = loaderChannelImageSpacer;
    this.loaderLayer = loaderLayer;
    this.loadingChannelTitle = loadingChannelTitle;
    this.mainLoader = mainLoader;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot() in a window or
   * view itself, for example through setContentView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to inflate so its layout parameters apply, yet attaches only through addView
   * when attachToParent is true. Because inflate itself does not attach, the view is added at most
   * once.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each of the fourteen lookups writes its id before searching, and the first null breaks out
    // with id still set. Example: if the layout lacks groups_list, the first seven lookups
    // succeed. The eighth sets id to R.id.groups_list and finds nothing. The message then names
    // groups_list, and the lookups after it never run.
    missingId: {
      id = R.id.RelativeLayout02;
      RelativeLayout RelativeLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout02 == null) {
        break missingId;
      }

      id = R.id.RelativeLayout03;
      RelativeLayout RelativeLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout03 == null) {
        break missingId;
      }

      id = R.id.center_refresh_button;
      Button centerRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (centerRefreshButton == null) {
        break missingId;
      }

      id = R.id.center_settings_button;
      Button centerSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (centerSettingsButton == null) {
        break missingId;
      }

      id = R.id.channels_list;
      ListView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      id = R.id.contolsLayer;
      FrameLayout contolsLayer = ViewBindings.findChildViewById(rootView, id);
      if (contolsLayer == null) {
        break missingId;
      }

      id = R.id.contolsLayerHolder;
      RelativeLayout contolsLayerHolder = ViewBindings.findChildViewById(rootView, id);
      if (contolsLayerHolder == null) {
        break missingId;
      }

      id = R.id.groups_list;
      ListView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.loader_channel_image;
      ImageView loaderChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (loaderChannelImage == null) {
        break missingId;
      }

      id = R.id.loader_channel_image_spacer;
      Space loaderChannelImageSpacer = ViewBindings.findChildViewById(rootView, id);
      if (loaderChannelImageSpacer == null) {
        break missingId;
      }

      id = R.id.loader_layer;
      FrameLayout loaderLayer = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayer == null) {
        break missingId;
      }

      id = R.id.loadingChannelTitle;
      TextView loadingChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingChannelTitle == null) {
        break missingId;
      }

      id = R.id.main_loader;
      ProgressBar mainLoader = ViewBindings.findChildViewById(rootView, id);
      if (mainLoader == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups have succeeded. A root of
      // another type throws ClassCastException at this point.
      return new ActivityMainBinding((ConstraintLayout) rootView, RelativeLayout02,
          RelativeLayout03, centerRefreshButton, centerSettingsButton, channelsList, contolsLayer,
          contolsLayerHolder, groupsList, loaderChannelImage, loaderChannelImageSpacer, loaderLayer,
          loadingChannelTitle, mainLoader, playerView);
    }
    // getResourceName returns the full package:type/entry name of the id, and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
