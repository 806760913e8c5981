/*
 * Shows a grid of photos from the device album so the user can pick one, with a slide-up list of
 * albums that narrows the grid to one folder. Two loaders feed the screen: id 0 fills the grid
 * through MediaGridAdapter, and id 2 fills the album list through AlbumAdapter. Picking an album
 * stores it in selectedAlbum and restarts loader 0, whose loadItems reads that field. Tapping a
 * picture in mode 1 returns its path as the activity result. Long-pressing a picture opens it in
 * an external viewer. The album list's show and hide animations take turns through the shared
 * isAnimating flag.
 */
package com.obvovan.activity.record;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.AlbumCache;
import com.obvovan.R;
import com.obvovan.adapter.ListLoaderAdapter;
import com.obvovan.activity.BaseActivity;
import com.obvovan.entity.NamedEntry;
import com.obvovan.entity.QMedia;
import com.obvovan.image.KwaiImageView;
import com.obvovan.util.MediaPatterns;
import com.obvovan.util.ViewHolder;
import com.obvovan.widget.KwaiActionBar;
import com.facebook.drawee.drawable.ScalingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class MediaSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  /**
   * Set when the album list is shown and cleared when its fade-out starts, so hideAlbumList only
   * acts after a show, and a second show is blocked until the list starts to hide.
   */
  boolean isAnimating;
  /**
   * Source of the album entries and the "total" entry; AlbumAdapter compares it with the video
   * album to choose between the video icon and the thumbnail.
   */
  AlbumCache<?> mediaLoader = AlbumCache.getPhotoAlbum();
  MediaGridAdapter mediaAdapter;
  AlbumAdapter albumAdapter;
  /**
   * Album picked from the list; null until the first pick. MediaGridAdapter.loadItems reads it on
   * each reload.
   */
  NamedEntry selectedAlbum;
  LinearLayout albumListWrapper;
  ListView albumList;
  GridView gridView;
  Button dirSelectButton;
  TextView promptText;
  View rightButton;
  View emptyView;
  /**
   * Read from the "MODE" extra in onCreate, default 1; only mode 1 sets the title, sets the prompt
   * and returns a picked photo.
   */
  int mode = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.media_selector);
    // Setting up the header happens only in mode 1; a missing or empty "TITLE" extra falls back to
    // the default title string.
    mode = getIntent().getIntExtra("MODE", 1);
    KwaiActionBar mHeaderLayout = (KwaiActionBar) findViewById(R.id.title_root);
    if (mode == 1) {
      String title = getIntent().getStringExtra("TITLE");
      if (TextUtils.isEmpty(title)) {
        mHeaderLayout.setButtonsAndTitle(R.drawable.back_black_normal_selector, 0, R.string.select_photos);
      } else {
        mHeaderLayout.setButtonsAndTitleText(R.drawable.back_black_normal_selector, 0, title);
      }
    }
    rightButton = findViewById(R.id.right_btn);
    // The left button may be absent from the layout, so it is only wired up when found.
    if (findViewById(R.id.left_btn) != null) {
      findViewById(R.id.left_btn).setOnClickListener(this);
    }
    mHeaderLayout.getTitleText().setTypeface(null, Typeface.BOLD);

    mediaAdapter = new MediaGridAdapter(this);
    mediaAdapter.loadListener = new ListLoaderAdapter.LoadListener<QMedia>() {
      @Override
      public final void onItemsLoaded(Collection<QMedia> data) {
        // Empty-result handlers for both adapters: the empty view is assigned further down, but
        // these callbacks read it only when a load finishes, after onCreate has run.
        if (data == null || data.isEmpty()) {
          MediaSelectorActivity.this.emptyView.findViewById(R.id.progress).setVisibility(View.GONE);
          ((TextView) MediaSelectorActivity.this.emptyView.findViewById(R.id.label)).setText(R.string.no_photo_found);
        }
      }
    };

    albumAdapter = new AlbumAdapter(this);
    albumAdapter.loadListener = new ListLoaderAdapter.LoadListener<NamedEntry>() {
      @Override
      public final void onItemsLoaded(Collection<NamedEntry> data) {
        if (data == null || data.isEmpty()) {
          MediaSelectorActivity.this.emptyView.findViewById(R.id.progress).setVisibility(View.GONE);
          ((TextView) MediaSelectorActivity.this.emptyView.findViewById(R.id.label)).setText(R.string.no_albums);
        }
      }
    };

    emptyView = findViewById(R.id.empty);

    gridView = (GridView) findViewById(R.id.grid);
    gridView.setOnItemClickListener(this);
    gridView.setOnItemLongClickListener(this);
    // While the grid adapter has no items, the grid shows this view with its progress indicator;
    // the load listeners swap that indicator for a message.
    gridView.setEmptyView(emptyView);
    gridView.setAdapter(mediaAdapter);

    dirSelectButton = (Button) findViewById(R.id.dir_select_btn);
    dirSelectButton.setOnClickListener(this);

    albumListWrapper = (LinearLayout) findViewById(R.id.album_list_wrapper);
    // When the wrapper has at least two children, a tap on the first child closes the album list.
    if (albumListWrapper.getChildCount() >= 2) {
      albumListWrapper.getChildAt(0).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          hideAlbumList();
        }
      });
    }
    albumList = (ListView) findViewById(R.id.album_list);
    albumList.setAdapter(albumAdapter);
    albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "total" entry that AlbumAdapter.loadItems puts first. If the picked
        // entry has no name, the button shows the total entry's name.
        selectedAlbum = (NamedEntry) albumAdapter.getItem(position);
        if (selectedAlbum != null && !TextUtils.isEmpty(selectedAlbum.name)) {
          dirSelectButton.setText(selectedAlbum.name);
        } else {
          dirSelectButton.setText(mediaLoader.getTotal().name);
        }
        // Restarting loader 0 makes MediaGridAdapter.loadItems run again with the new
        // selectedAlbum.
        getSupportLoaderManager().restartLoader(0, null, mediaAdapter);
        hideAlbumList();
      }
    });

    promptText = (TextView) findViewById(R.id.checked_prompt);
    if (mode == 1) {
      promptText.setText(R.string.select_a_pic);
    }

    // Both loaders start with null args, so the grid loader always uses the default file-name
    // pattern.
    getSupportLoaderManager().initLoader(0, null, mediaAdapter);
    getSupportLoaderManager().initLoader(2, null, albumAdapter);
  }

  @Override
  public void onBackPressed() {
    // Back closes an open album list before it can leave the screen.
    if (this.albumListWrapper.getVisibility() == View.VISIBLE) {
      hideAlbumList();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    if (id == R.id.left_btn) {
      finish();
    } else if (id == R.id.dir_select_btn) {
      if (albumListWrapper.getVisibility() == View.VISIBLE) {
        hideAlbumList();
      } else if (!isAnimating) {
        isAnimating = true;
        albumListWrapper.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        albumListWrapper.clearAnimation();
        albumList.clearAnimation();
        albumListWrapper.setAnimation(fadeIn);
        albumList.setAnimation(slideIn);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(slideIn);
        animationSet.startNow();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request codes 16 and 33, a RESULT_OK closes this screen too; code 33 forwards the
    // returned intent as this screen's result.
    if (16 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        setResult(Activity.RESULT_OK);
        finish();
      }
    } else if (33 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    boolean handled = false;
    // Items may be File or QMedia; anything else, or null, is not consumed and returns false.
    Object item = parent.getItemAtPosition(position);
    if (item == null) {
      // ignore
    } else if (item instanceof File) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile((File) item), "image/*");
      // A missing viewer app only logs the error, yet the press still counts as handled.
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      handled = true;
    } else if (item instanceof QMedia) {
      QMedia qMedia = (QMedia) item;
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Type 1 is opened as video and any other type as image.
      intent.setDataAndType(Uri.fromFile(new File(qMedia.path)), qMedia.type == 1 ? "video/*" : "image/*");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      handled = true;
    }
    // Returning true consumes the long press so no click is delivered for it.
    return handled;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (parent == gridView) {
      // Select QMedia
      QMedia media = (QMedia) parent.getItemAtPosition(position);
      if (media != null) {
        final File file = new File(media.path);
        // Only type 0 entries react to a tap.
        if (media.type == 0) {
          if (!file.exists()) {
            // A file deleted since loading is dropped from the adapter's list, and the grid
            // redraws without it.
            mediaAdapter.items.remove(media);
            mediaAdapter.notifyDataSetChanged();
          } else {
            if (mode == 1) {
              Intent data = new Intent();
              // The result carries the absolute file path parsed as a Uri, for example
              // "/sdcard/DCIM/a.jpg".
              data.setData(Uri.parse(file.getAbsolutePath()));
              setResult(Activity.RESULT_OK, data);
              finish();
            }
          }
        }
      }
    }
  }

  /**
   * Keeps the list visible while it fades and slides out, then sets it to GONE in onAnimationEnd.
   * isAnimating is cleared as soon as the fade-out starts, so the next show can begin.
   */
  final void hideAlbumList() {
    if (isAnimating) {
      albumListWrapper.setVisibility(View.VISIBLE);
      Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
      Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
      fadeOut.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          isAnimating = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          albumListWrapper.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      albumListWrapper.clearAnimation();
      albumList.clearAnimation();
      albumListWrapper.setAnimation(fadeOut);
      albumList.setAnimation(slideOut);
      AnimationSet animationSet = new AnimationSet(true);
      animationSet.addAnimation(fadeOut);
      animationSet.addAnimation(slideOut);
      animationSet.startNow();
      // Redraws the wrapper so the new animations take effect.
      albumListWrapper.invalidate();
    }
  }

  @Override
  public final String getPageName() {
    // A fixed page name and no page parameters are reported for this screen.
    return "PHOTO_SELECTION";
  }

  @Override
  public final Bundle getPageParams() {
    return null;
  }

  /**
   * Adapter for the album list; loadItems runs in the background and getView binds each entry.
   */
  final class AlbumAdapter extends ListLoaderAdapter<NamedEntry> {
    public AlbumAdapter(Context context) {
      super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_album, parent, false);
      }
      // A null entry leaves the recycled or new row unchanged.
      NamedEntry album = (NamedEntry) getItem(position);
      if (album != null) {
        // Child views are looked up once and cached in the row's tag, so recycled rows reuse them.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new ViewHolder(convertView);
          convertView.setTag(holder);
        }
        TextView label = (TextView) holder.get(R.id.label);
        // Shows the name followed by the entry's index in parentheses, e.g. "Camera (12)".
        label.setText(album.name + " (" + album.index + ")");
        ImageView iconVideo = (ImageView) holder.get(R.id.icon_video);
        KwaiImageView icon = (KwaiImageView) holder.get(R.id.icon);
        int thumbSize = icon.getResources().getDimensionPixelOffset(R.dimen.photo_box);
        if (mediaLoader == AlbumCache.getVideoAlbum()) {
          icon.setVisibility(View.INVISIBLE);
          iconVideo.setVisibility(View.VISIBLE);
        } else {
          iconVideo.setVisibility(View.INVISIBLE);
          icon.setVisibility(View.VISIBLE);
        }
        // The entry's label is used as a path to a cover image, which is bound only when that file
        // exists.
        String path = album.label;
        if (!TextUtils.isEmpty(path)) {
          File file = new File(path);
          if (file.exists()) {
            icon.setPlaceHolderImage(R.drawable.placeholder);
            icon.bindUri(Uri.fromFile(file), thumbSize, thumbSize);
          }
        }
      }
      return convertView;
    }

    @Override
    public final Collection<NamedEntry> loadItems(android.support.v4.content.AsyncTaskLoader<Collection<NamedEntry>> asyncTask, Bundle data) {
      // If getAlbums throws, the empty list stays, so the total entry is still added at position 0
      // and the list is never empty.
      List<NamedEntry> result = new ArrayList<NamedEntry>();
      try {
        result = mediaLoader.getAlbums(asyncTask);
        // Albums are sorted by NamedEntry's natural order before the total entry is put in front,
        // so that entry stays first.
        Collections.sort(result);
      } catch (Throwable e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      result.add(0, mediaLoader.getTotal());

      return result;
    }
  }

  /**
   * Adapter for the photo grid. Rows have four columns; cells in the last row get layout handling
   * that depends on the grid's size.
   */
  final class MediaGridAdapter extends ListLoaderAdapter<QMedia> {
    public MediaGridAdapter(Context context) {
      super(context);
    }

    private QMedia getMedia(int position) {
      return (QMedia) super.getItem(position);
    }

    /**
     * Returns the index of the last row, not the number of rows: 10 items gives 10/4 = 2 with
     * remainder 2, so 2 (rows 0 to 2); 8 items gives 2 minus 1 = 1; 0 items gives -1.
     */
    private int getRowCount() {
      int count = getCount() / 4;
      if (getCount() % 4 == 0) {
        count--;
      }
      return count;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_square_photo, parent, false);
      }
      final View wrapper = convertView.findViewById(R.id.photo_wrapper);
      boolean isBottomRow = false;
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
      // Positions after getRowCount()*4 - 1 lie in the last row: with 10 items that is 7, so
      // positions 8 and 9 count.
      if (position > (getRowCount() * 4 - 1)) {
        isBottomRow = true;
      }
      if (isBottomRow) {
        // Estimates the grid's content height as rows times column width: with width 1080 and left
        // padding 8 the column is (1080 - 24)/4 = 264, so 10 items (3 rows) need 792; the cell
        // asks for a new layout only when this exceeds the grid's height.
        int columnWidth = (gridView.getWidth() - gridView.getListPaddingLeft() * 3) / 4;
        int height = (getRowCount() + 1) * columnWidth;
        if (height > gridView.getHeight()) {
          convertView.requestLayout();
        }
      } else {
        // Other rows must have no bottom margin, so a recycled cell whose margin was set is reset
        // to zero and laid out again.
        if (params.bottomMargin > 0) {
          params.bottomMargin = 0;
          convertView.requestLayout();
        }
      }

      KwaiImageView image = (KwaiImageView) convertView.findViewById(R.id.photo);
      int thumbSize = image.getResources().getDimensionPixelSize(R.dimen.photo_box);
      image.setBackgroundResource(R.color.surface_color5_normal);
      image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      image.setPlaceHolderImage(R.drawable.placeholder);
      // Each bind sets the background, center-crop scaling and placeholder again, because a
      // recycled cell may carry another picture.
      image.bindUri(Uri.fromFile(new File(getMedia(position).path)), thumbSize, thumbSize);
      return convertView;
    }

    @Override
    public final int getCount() {
      return super.getCount();
    }

    @Override
    public final QMedia getItem(int position) {
      return getMedia(position);
    }

    @Override
    public final Collection loadItems(android.support.v4.content.AsyncTaskLoader loader, Bundle args) {
      Collection<QMedia> items;
      // With a chosen album that has a folder path, that folder is scanned directly; otherwise,
      // including before any pick, the whole photo album is loaded.
      if (selectedAlbum != null && !TextUtils.isEmpty(selectedAlbum.value)) {
        File dir = new File(selectedAlbum.value);
        if (!dir.exists()) {
          // A missing folder yields an empty list, which leads the grid to show its empty view.
          com.c.logging.Logs.tag("").warn("Path is null or non-exists for album loader");
          items = new ArrayList<QMedia>(0);
        } else {
          // Without a "PATTERN" argument the default media pattern is used; a given pattern is
          // matched case-insensitively against the whole file name.
          String pattern = args == null ? "" : args.getString("PATTERN");
          Pattern p = TextUtils.isEmpty(pattern) ? MediaPatterns.defaultPattern() : Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
          List<QMedia> mediaList = new LinkedList<QMedia>();
          try {
            File[] files = dir.listFiles();
            if (files != null) {
              for (File file : files) {
                // Stops the scan early once the loader is cancelled, for example when a new album
                // pick restarts it.
                if (loader.isLoadInBackgroundCanceled()) {
                  break;
                }
                // Hidden or unreadable files and names that do not match are skipped. Each match
                // is handed to submitItems as soon as it is found, before the final sort.
                if (!file.isHidden() && file.canRead() && p.matcher(file.getName()).matches()) {
                  QMedia item = new QMedia(file.hashCode(), file.getAbsolutePath(), 0L, AlbumCache.exifTime(file.lastModified(), file.getAbsolutePath()), 0);
                  mediaList.add(item);
                  submitItems(item);
                }
              }
              // newest first
              Collections.sort(mediaList, new Comparator<QMedia>() {
                @Override
                public int compare(QMedia lhs, QMedia rhs) {
                  // Compares with less-than and greater-than instead of subtracting, so large long
                  // values cannot overflow into the wrong sign.
                  if (rhs.created > lhs.created) {
                    return 1;
                  } else if (rhs.created < lhs.created) {
                    return -1;
                  }
                  return 0;
                }
              });
            }
          } catch (Throwable e) {
            // An error while listing or sorting keeps whatever was collected so far, unsorted if
            // the sort itself failed.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
          items = mediaList;
        }
      } else {
        // The whole-album load passes each item to submitItems through this callback as it
        // arrives, and the full collection is returned at the end.
        items = AlbumCache.getPhotoAlbum().loadMedia(loader, new AlbumCache.Listener() {
          @Override
          public final void onMedia(Object item) {
            QMedia media = (QMedia) item;
            submitItems(media);
          }
        });
      }
      return items;
    }
  }
}
