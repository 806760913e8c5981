/*
 * For each entry in tags, finds every occurrence of its full marker in the builder and attaches a
 * ClickableTagSpan to it, plus a StyleSpan when clickable and tagStyle is set. It then shortens
 * the marker to "#", the name and a space, and puts an icon over the leading "#". Icons come from
 * loadCachedDrawable, a static cache of soft references keyed by resource id and shared by all
 * instances. Tags are handled in list order, and each tag searches the text as the tags before it
 * left it.
 */
package com.obvovan.doutian.notetag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.ClickableTagSpan;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.photo.Navigator;
import com.obvovan.view.CenteredImageSpan;
import com.twitter.twittertext.Extractor;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Turns "#" + name + suffix markers in a note's text into tag spans with a leading icon. Set the
 * public fields before calling apply.
 */
public final class NoteTagSpanner {

  /**
   * Soft references let the GC drop cached drawables under memory pressure, and loadCachedDrawable
   * reloads them when that happens.
   */
  private static SparseArray<SoftReference<Drawable>> drawableCache;
  private Extractor extractor;
  private int flags;
  /**
   * Colour given to every tag span, whether clickable or not.
   */
  public int tagColor;
  public List<TextTag> tags;
  /**
   * A Typeface style passed to StyleSpan; 0 means no style span is added.
   */
  public int tagStyle;
  /**
   * When false, spans are still coloured, but their onClick does nothing.
   */
  public boolean clickable;

  static {
    NoteTagSpanner.drawableCache = new SparseArray<SoftReference<Drawable>> ();
  }


  public NoteTagSpanner() {
    super();
    this.extractor = new Extractor();
    this.flags = 0;
    this.tagStyle = 0;
  }

  public final void apply(final SpannableStringBuilder spannableStringBuilder, final Context context, final Note note) {
    // Null or empty tags leave the builder unchanged.
    if (this.tags != null && this.tags.size() > 0) {
      for (final TextTag textTag : this.tags) {
        // Type 2 uses the other suffix, matching the location icon chosen below, and every other
        // type uses this one. For example, a tag named "cat" of another type gives the marker
        // "#cat[话题]#".
        String tagSuffix = "[话题]#";
        if (textTag.getTextTagType() == 2) {
          tagSuffix = "[位置]#";
        }
        tagSuffix = textTag.getName() + tagSuffix;
        final SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(spannableStringBuilder);
        // Tags without a name are skipped.
        if (TextUtils.isEmpty(textTag.getName())) {
          continue;
        }
        final String tag = "#" + String.valueOf(tagSuffix);
        // A snapshot used only for searching; the replacements change the builder, not this
        // string.
        final String string = spannableStringBuilder.toString();
        // Each new search starts one character before the last hit. A hit at index 0 sets length
        // to -1, lastIndexOf then returns -1, and the loop ends.
        int searchIndex;
        // walk the occurrences from the end so earlier indices stay valid after replacing
        for (int length = string.length(); (searchIndex = string.lastIndexOf(tag, length)) >= 0; length = searchIndex - 1) {
          // The visible text the marker becomes, for example "#cat", followed by a space.
          final String name = "#" + textTag.getName();
          if (tags != null) {
            final TextTag textTag2 = new TextTag();
                textTag2.mTextTagName = name.trim().replace("#", "").replace("＃", "");
            tags.indexOf(textTag2);
            textTag2.getTextTagName();
          }
          ClickableTagSpan span = null;
          // Clicking opens the tag page and, when a note was passed in, logs NOTE_TAG_CLICK with
          // the tag's type and id.
          if (this.clickable) {
            span = new ClickableTagSpan("www.baidu.com", name) {
              @Override
                  public final void onClick(View view) {
                    Navigator.openTag(context, textTag);
                    if (note != null) {
                      int textTagType = textTag.getTextTagType();
                      String textTagId = textTag.getTextTagId();
                        Bundle mParams = new Bundle();
                      mParams.putString("tag_type", String.valueOf(textTagType));
                      mParams.putString("click_tag_id", textTagId);
                      KanasLogger.sendEventWithParams("NOTE_TAG_CLICK", mParams);
                    }
                  }
            };
            span.clickable = true;
            span.color = this.tagColor;
          }
          else {
            span = new ClickableTagSpan("www.baidu.com", name) {
              @Override
                  public final void onClick(final View view) {
              }
            };
            span.color = this.tagColor;
          }
          span.enterAnim = R.anim.slide_in_from_right;
          span.exitAnim = R.anim.slide_out_to_right;
          span.placeholderEnterAnim = R.anim.placehold_anim;
          span.placeholderExitAnim = R.anim.placehold_anim;
          // The span is attached over the whole marker before the replace below shortens the
          // marker.
          spannableStringBuilder.setSpan(span, searchIndex, tag.length() + searchIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          if (this.clickable && this.tagStyle != 0) {
            spannableStringBuilder.setSpan(new StyleSpan(this.tagStyle), searchIndex, tag.length() + searchIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          // For "#cat[话题]#" found at 10, characters 10 up to 19 become "#cat ", so the text
          // shrinks by 4.
          spannableStringBuilder.replace(searchIndex, tag.length() + searchIndex, name + " ");
          CenteredImageSpan span4 = null;
          final Drawable loadCachedDrawable = loadCachedDrawable(DoutianApp.getInstance(), R.drawable.release_ico_label_normal);
          if (loadCachedDrawable != null) {
            loadCachedDrawable.setBounds(0, 0, loadCachedDrawable.getIntrinsicWidth(), loadCachedDrawable.getIntrinsicHeight());
            span4 = new CenteredImageSpan(loadCachedDrawable, "#");
          }
          CenteredImageSpan span5 = null;
          final Drawable loadCachedDrawable2 = loadCachedDrawable(DoutianApp.getInstance(), R.drawable.release_ico_location_normal);
          if (loadCachedDrawable2 != null) {
            loadCachedDrawable2.setBounds(0, 0, loadCachedDrawable2.getIntrinsicWidth(), loadCachedDrawable2.getIntrinsicHeight());
            span5 = new CenteredImageSpan(loadCachedDrawable2, "#");
          }
          // The icon span covers only the leading "#" at searchIndex, drawing the location icon
          // for type 2 and the label icon otherwise.
          if (textTag.getTextTagType() == 2) {
            spannableStringBuilder.setSpan(span5, searchIndex, searchIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          else {
            spannableStringBuilder.setSpan(span4, searchIndex, searchIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
      }
    }
  }

  /**
   * Returns the cached drawable for the id. If the entry is missing or its reference was cleared,
   * it loads the drawable from resources and caches it. Every caller gets the same Drawable object
   * for an id, so the setBounds in apply affects all of its uses.
   */
  public static Drawable loadCachedDrawable(final Context context, final int drawableId) {
    final SoftReference<Drawable> softReference = NoteTagSpanner.drawableCache.get(drawableId);
    final Drawable drawable = null;
    Drawable drawable2;
    if (softReference != null) {
      drawable2 = softReference.get();
    }
    else {
      drawable2 = drawable;
    }
    if (drawable2 == null) {
      drawable2 = context.getResources().getDrawable(drawableId);
      if (drawable2 != null) {
        NoteTagSpanner.drawableCache.put(drawableId, new SoftReference<Drawable>(drawable2));
      }
    }
    return drawable2;
  }
}
