/*
 * Shows a video's cover thumbnail and its original author's avatar, id and name. The only
 * constructor takes XML attributes, and views are bound in onFinishInflate, so setCosmicVideoPhoto
 * works only after inflation. For the thumbnail, it scans every image size and its candidate
 * requests for one already in Fresco's bitmap memory cache. It uses the first hit directly and
 * otherwise falls back to binding the MIDDLE size. A null photo changes nothing, and a null author
 * leaves the author views as they were.
 */
package com.obvovan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.ImageCallerContext;
import com.obvovan.image.KwaiImageView;
import com.obvovan.image.tools.HeadImageSize;
import com.obvovan.image.tools.ImageSource;
import com.obvovan.image.tools.PhotoImageRequests;
import com.obvovan.image.tools.PhotoImageSize;
import com.obvovan.model.CosmicVideoPhoto;
import com.obvovan.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class VideoOriginAuthorItemView extends RelativeLayout {
  @BindView(R.id.kwai_avatar_view) KwaiImageView mKwaiAvatarView;
  @BindView(R.id.kwai_name_view) CustomTextView mKwaiNameView;
  @BindView(R.id.kwai_id_view) CustomTextView mKwaiIdView;
  @BindView(R.id.video_thumb_view) KwaiImageView mVideoThumbView;
  private CosmicVideoPhoto cosmicVideoPhoto;

  public void setCosmicVideoPhoto(CosmicVideoPhoto cosmicVideoPhoto) {
    this.cosmicVideoPhoto = cosmicVideoPhoto;
    if (this.cosmicVideoPhoto != null) {
      // Tags the image requests with the detail-cover source and the video id.
      ImageCallerContext.ImageCallerContextBuilder builder = new ImageCallerContext.ImageCallerContextBuilder();
      builder.imageSource = ImageSource.DETAIL_COVER_IMAGE;
      builder.id = this.cosmicVideoPhoto.mEVideoId;
      ImageCallerContext imageCallerContext = builder.build();
      PhotoImageSize[] sizes = PhotoImageSize.values();

      // Prefer a request whose bitmap is already in the memory cache
      ImageRequest imageRequest = null;
      // The labeled break leaves both loops at the first cached request, so sizes earlier in
      // values() order win, and within a size earlier requests win.
      outerMost:
      for (int sizeIndex = 0; sizeIndex < sizes.length; ++sizeIndex) {
        ImageRequest[] requests = PhotoImageRequests.buildRequests(cosmicVideoPhoto, sizes[sizeIndex]);

        for (int requestIndex = 0; requestIndex < requests.length; ++requestIndex) {
          if (Fresco.getImagePipeline().isInBitmapMemoryCache(requests[requestIndex])) {
            imageRequest = requests[requestIndex];
            break outerMost;
          }
        }
      }
      mVideoThumbView.setPlaceHolderImage(new ColorDrawable(Color.parseColor("#d8d8d8")));
      if (imageRequest != null) {
        // Passing the old controller lets Fresco reuse it instead of building everything anew.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(this.mVideoThumbView.getController()).setImageRequest(imageRequest).setCallerContext(imageCallerContext).build();
        this.mVideoThumbView.setController(controller);
      } else {
        // Without a cached match, the thumbnail loads at MIDDLE size through the view's own
        // binding.
        this.mVideoThumbView.bindPhoto(cosmicVideoPhoto, PhotoImageSize.MIDDLE, imageCallerContext);
      }

      // Without an author, the avatar, id and name keep whatever they showed before.
      if (cosmicVideoPhoto.mVideoOriginAuthor != null) {
        this.mKwaiAvatarView.bindAvatar(cosmicVideoPhoto.mVideoOriginAuthor, HeadImageSize.SMALL);
        this.mKwaiIdView.setText(StringUtils.getString(R.string.kwai_id_prefix, cosmicVideoPhoto.mVideoOriginAuthor.mId));
        this.mKwaiNameView.setText(cosmicVideoPhoto.mVideoOriginAuthor.mName);
      }
    }
  }

  public VideoOriginAuthorItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding waits until inflation finishes, when the child views exist.
    ButterKnife.bind(this);
  }
}
