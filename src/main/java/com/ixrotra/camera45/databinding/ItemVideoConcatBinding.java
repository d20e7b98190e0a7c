/*
 * Wraps the item_video_concat layout, whose root is a FrameLayout holding a duration text view, a
 * close icon and a rounded image. inflate builds the view tree and hands it to bind. bind looks up
 * each child by id and returns a binding holding all three. If a lookup fails, it throws an
 * exception naming the first id it could not find.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.remove.R;

public final class ItemVideoConcatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final RoundedImageView roundImage;

  private ItemVideoConcatBinding(@NonNull FrameLayout rootView, @NonNull TextView duration,
      @NonNull ImageView icClose, @NonNull RoundedImageView roundImage) {
    this.rootView = rootView;
    this.duration = duration;
    this.icClose = icClose;
    this.roundImage = roundImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoConcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoConcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params, then adds the view
    // explicitly; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_video_concat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoConcatBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the missing view in
    // the exception message.
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.round_image;
      RoundedImageView roundImage = rootView.findViewById(id);
      if (roundImage == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemVideoConcatBinding((FrameLayout) rootView, duration, icClose, roundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
