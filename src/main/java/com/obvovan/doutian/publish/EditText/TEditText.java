/*
 * Keeps inserted tags as plain text inside an editable field and marks occurrences of each tag's
 * text with a colored TagSpan and an icon span on its first character. insertTag adds a TagObject
 * to tags and then writes its text plus a space at the cursor. That edit runs the internal
 * watcher, which forwards to the caller's watcher, handles deletions and then calls syncTagSpans
 * to rebuild all spans and tagsByPosition. onSelectionChanged clears highlights and moves a cursor
 * that lands inside a tag to its end. getObjects, getTextTags and getOutText read the tags back
 * from spans, positions and a rewritten copy of the text.
 */
package com.obvovan.doutian.publish.EditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.notetag.NoteTagSpanner;
import com.obvovan.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TEditText extends AppCompatEditText {

    /**
     * Internal listener registered once in initWatcher; userWatcher calls are routed through it.
     */
    private TextWatcher watcher;
    /**
     * Single caller-supplied watcher set by setTextWatcher; a new call replaces the previous one,
     * and it is skipped while suppressWatcher is true.
     */
    private TextWatcher userWatcher;
    /**
     * Text length at the end of the last fully handled change; a smaller current length is treated
     * as a deletion. The early returns in afterTextChanged leave it unchanged.
     */
    private int lastLength = 0;
    /**
     * Evaluated once when the class is loaded, through the application instance's resources.
     */
    private static final int defaultTagColor = DoutianApp.getInstance().getResources().getColor(R.color.text_color26_normal);
    private static final int defaultHighlightColor = Color.parseColor("#FFDEAD");
    /**
     * Per-view colors, overwritten from XML attributes in the two- and three-argument
     * constructors.
     */
    private int tagColor = defaultTagColor;
    private int highlightColor = defaultHighlightColor;

    /**
     * Tags in insertion order, and scans match them in this order. Entries stay here after their
     * text is edited away, until a selected deletion or empty text removes them.
     */
    public List<TagObject> tags = new ArrayList<>();
    /**
     * Holds at most the tag just inserted, keyed by its insertion offset, so the next syncTagSpans
     * can treat that offset as owned by the new tag's type; that sync clears it.
     */
    Map<Integer, TagObject> tagsByStart = new HashMap<>();
    /**
     * Start offset to tag for each TagSpan stripped at the start of syncTagSpans, used to keep a
     * position bound to the tag type that held it before.
     */
    Map<Integer, TagObject> removedTagsByStart = new HashMap<>();
    /**
     * Start offset to tag for each match placed by the last syncTagSpans; read by cursor handling,
     * deletion handling and getTextTags.
     */
    Map<Integer, TagObject> tagsByPosition = new HashMap<>();

    /**
     * While true, the watcher neither forwards events nor touches tags, lastLength or spans.
     */
    boolean suppressWatcher;

    public TEditText(Context context) {
        this(context, null);
    }

    public TEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TEditText);
        // Index 0 of the TEditText styleable supplies the highlight color and index 1 the tag
        // color, each falling back to the static default.
        highlightColor = typedArray.getColor(0, defaultHighlightColor);
        tagColor = typedArray.getColor(1, defaultTagColor);
        typedArray.recycle();
        initWatcher();
    }

    public TEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TEditText);
        highlightColor = typedArray.getColor(0, defaultHighlightColor);
        tagColor = typedArray.getColor(1, defaultTagColor);
        typedArray.recycle();
        initWatcher();
    }

    /**
     * Runs on every cursor move, including moves made by setSelection below. Each later tag's
     * search starts at the previous tag's last match start. Once a search ran out it starts from
     * the beginning, because indexOf treats the -1 left in matchIndex as 0.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // Dropping every background span ends any tag highlight left by a deletion once the
        // selection changes again.
        BackgroundColorSpan spans[] = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        if (spans != null) {
            for (BackgroundColorSpan span : spans) {
                text.removeSpan(span);
            }
        }

        if (tags != null && tags.size() != 0) {
            int matchIndex = 0;
            for (int i = 0; i < tags.size(); i++) {
                String tagText = tags.get(i).text;

                int length = getText().toString().length();
                int end = matchIndex;
                // 逐个查找标签出现的位置，光标落在标签内部时移到标签末尾
                while (true) {
                    matchIndex = getText().toString().indexOf(tagText, end);
                    end = matchIndex + tagText.length();
                    if (matchIndex == -1) {
                        break;
                    }

                    // A cursor after the tag's second character, up to its end, counts as inside;
                    // right after the first character it stays put. Example: "#cat" at 5 ends at
                    // 9, so selStart 7 is moved and selStart 6 is not.
                    if (selStart > matchIndex + 1 &&
                            selStart <= end) {
                        // When the tag ends the text, the cursor goes to the tag end. Otherwise it
                        // goes one character further (the space, for tags placed by insertTag),
                        // unless tagsByPosition has a tag at this start, in which case it stops at
                        // the tag end.
                        if (end + 1 > length) {
                            setSelection(end);
                        } else {
                            if (tagsByPosition == null ||
                                    tagsByPosition.get(matchIndex) == null) {
                                setSelection(end + 1);
                            } else {
                                setSelection(end);
                            }
                        }
                        // Only the first occurrence containing the cursor is handled for each tag.
                        break;
                    }
                }

            }
        }
    }

    /**
     * Called from both attribute-taking constructors; the one-argument constructor reaches it
     * through the two-argument one.
     */
    private void initWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!suppressWatcher && userWatcher != null) {
                    userWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressWatcher && userWatcher != null) {
                    userWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressWatcher) {
                    return;
                }
                // The caller's watcher runs before tag handling, so it sees the text before spans
                // are rebuilt.
                if (userWatcher != null) {
                    userWatcher.afterTextChanged(s);
                }
                Editable text = getText();
                int currentLength = s.toString().length();
                // Text shorter than last time means something was deleted.
                if (currentLength < lastLength) {
                    int selStart = getSelectionStart();
                    int selEnd = getSelectionEnd();
                    // If a range is still selected, each tag whose full text equals the selected
                    // substring is dropped from tags. The method then returns without syncing
                    // spans or updating lastLength.
                    if (selStart != selEnd) {
                        String selectedText = getText().toString().substring(selStart, selEnd);
                        for (int i = 0; i < tags.size(); i++) {
                            TagObject object = tags.get(i);
                            if (selectedText.equals(object.text)) {
                                // i-- revisits the index that the next entry slid into.
                                tags.remove(i--);
                            }
                        }
                        return;
                    } else {
                        // Collapsed cursor: for each tag, take the occurrence before the cursor
                        // among the first two found from matchIndex. If the cursor sits inside it
                        // or at its end, select and highlight the whole tag instead of syncing.
                        if (tags != null && tags.size() > 0) {
                            int matchIndex = 0;
                            for (int i = 0; i < tags.size(); i++) {
                                String tagText = tags.get(i).text;
                                int index = getText().toString().indexOf(tagText, matchIndex);
                                matchIndex = index;
                                // If the first hit starts before the cursor, a second hit is
                                // preferred only when it also starts before the cursor.
                                if (matchIndex < selStart && matchIndex >= 0) {
                                    matchIndex = getText().toString().indexOf(tagText, index + 1);
                                    if (matchIndex >= selStart || matchIndex < 0) {
                                        matchIndex = index;
                                    }
                                }
                                if (matchIndex != -1) {
                                    // Example: after deleting the space in "x #cat ", the text is
                                    // "x #cat" with the cursor at 6. "#cat" is at 2 and 6 <= 2 +
                                    // 4, so 2..6 is selected and highlighted.
                                    if (selStart != 0 && selStart > matchIndex && selStart <= matchIndex + tagText.length()) {
                                        setSelection(matchIndex, matchIndex + tagText.length());
                                        TagObject object = tags.get(i);
                                        // The tag bound to this start by the last sync wins over
                                        // the list entry, since different tags can share the same
                                        // text.
                                        if (tagsByPosition.get(matchIndex) != null) {
                                            object = tagsByPosition.get(matchIndex);
                                        }
                                        setTagSpan(text, matchIndex, object);
                                        BackgroundColorSpan span = new BackgroundColorSpan(highlightColor);
                                        text.setSpan(span, matchIndex, matchIndex + tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        return;
                                    }
                                    // Later tags are searched only past this occurrence.
                                    matchIndex = matchIndex + tagText.length();
                                }
                            }
                        }
                    }
                }
                // Reached only when no early return fired.
                lastLength = currentLength;
                syncTagSpans(text.toString());
            }
        };
        addTextChangedListener(watcher);
    }

    /**
     * Inserts without the '#' removal that insertTag does when copy is true.
     */
    public void setObject(TagObject object) {
        insertTag(object, false);
    }

    /**
     * Mutates the passed tag: its text becomes prefix plus text, plus suffix when withSuffix is
     * set. Returns without change when text or prefix is empty.
     */
    public final void insertTag(TagObject tag, boolean copy) {
        if (tag != null) {
            TagObject tagObject = tag;
            String prefix = tagObject.prefix;
            String text = tagObject.text;
            String suffix = tagObject.suffix;


            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(prefix)) {
                return;
            }

            boolean showSuffix = tagObject.withSuffix;
            StringBuilder tagBuilder = new StringBuilder();
            tagBuilder.append(prefix);
            tagBuilder.append(text);
            if (showSuffix) {
                tagBuilder.append(suffix);
            }
            text = tagBuilder.toString();
            tagObject.text = text;

            // Added to tags before the insert below, so the afterTextChanged run that the insert
            // triggers already finds it when syncing spans.
            tags.add(tagObject);
            int i = getSelectionStart();
            Editable msg = getText();
            // With copy, a '#' just before the cursor is replaced by the tag. For "hi #" with the
            // cursor at 4, the '#' is deleted and the tag goes in at 3. This delete also runs the
            // watcher as a deletion.
            if (copy && i > 0 && msg.length() >= i) {
                if (msg.charAt(i - 1) == '#') {
                    msg.delete(i - 1, i);
                    i -= 1;
                }
            }

            // getSelectionStart is -1 when there is no cursor; the tag then stays in tags but
            // nothing is inserted.
            if (i >= 0) {
                // Only this insertion's offset is remembered, for the sync the insert triggers.
                tagsByStart.clear();
                tagsByStart.put(i, tagObject);
                StringBuilder builder = new StringBuilder();
                builder.append(text);
                builder.append(" ");
                text = builder.toString();

                msg.insert(i, text);
                // Collapses any selection to its start.
                setSelection(getSelectionStart());
            }
        }
    }

    /**
     * Returns copies, in tags order, of the tags that still own at least one TagSpan. They are
     * matched by identity, since TagObject defines no equals, so a tag listed twice is returned
     * twice.
     */
    public List<TagObject> getObjects() {
        List<TagObject> objects = new ArrayList<>();
        Editable editable = getText();
        TagSpan tagSpans[] = editable.getSpans(0, editable.length(), TagSpan.class);
        Map<TagObject, Integer> validTags = new HashMap<>();
        if (tagSpans != null) {

            for (TagSpan tagSpan : tagSpans) {
                if (tagSpan.tag != null) {
                    validTags.put(tagSpan.tag, 1);
                }
            }
        }

        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                TagObject tagObject = this.tags.get(i);
                if (!validTags.containsKey(tagObject)) {
                    continue;
                }
                TagObject newTagObject = tagObject.copy();
                // replace strips every occurrence of the prefix from the copy, e.g. "#cat" with
                // prefix "#" becomes "cat".
                newTagObject.text = newTagObject.text.replace(newTagObject.prefix, "");
                objects.add(newTagObject);
            }
        }
        return objects;
    }

    /**
     * Collects the textTag of each position found by the last sync, skipping null ones. Order
     * follows HashMap iteration, not text position, and a tag matched at two positions appears
     * twice.
     */
    public List<TextTag> getTextTags() {
        List<TextTag> textTags = new ArrayList<>();
        if (tagsByPosition != null) {
            Iterator<Map.Entry<Integer, TagObject>> iterator = tagsByPosition.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TagObject> entry = iterator.next();
                TagObject tagObject = entry.getValue();
                if (tagObject.textTag != null) {
                    textTags.add(tagObject.textTag);
                }
            }
        }
        return textTags;
    }

    public void setTextWatcher(TextWatcher watcher) {
        userWatcher = watcher;
    }

    /**
     * Rebuilds all tag decorations from scratch. It strips TagSpans, remembering which tag started
     * where, and icon spans, then searches each tag's text from the start and marks every
     * non-conflicting occurrence. Empty text empties tags, and an empty tags list leaves
     * everything untouched.
     */
    private void syncTagSpans(String text) {
        if (tags.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            tags.clear();
        } else {
            Editable editable = getText();
            Editable spannable = getText();
            removedTagsByStart.clear();

            TagSpan tagSpans[] = spannable.getSpans(0, spannable.length(), TagSpan.class);
            if (tagSpans != null) {
                for (TagSpan span : tagSpans) {
                    int start = spannable.getSpanStart(span);
                    removedTagsByStart.put(start, span.tag);
                    spannable.removeSpan(span);
                }
            }

            CenteredImageSpan centeredImageSpan[] = spannable.getSpans(0, spannable.length(), CenteredImageSpan.class);
            if (tagSpans != null) {
                for (CenteredImageSpan span : centeredImageSpan) {
                    spannable.removeSpan(span);
                }
            }

            // Positions are rebuilt fully below; a later tag with the same text at the same start
            // replaces the earlier entry.
            tagsByPosition.clear();
            for (int i = 0; i < tags.size(); i++) {
                TagObject tagObject = tags.get(i);
                String content = tagObject.text;

                int start = 0;
                while (start <= length()) {
                    int foundPosition = text.indexOf(content, start);
                    TagObject removedTagObject = removedTagsByStart.get(foundPosition);
                    if (removedTagObject == null) {
                        removedTagObject = tagsByStart.get(foundPosition);
                    }

                    // A position is conflicted when the tag that held it before, or the tag just
                    // inserted there, has a different textTag type than this tag. Example: a
                    // type-2 tag inserted at 0 keeps "#park" at 0, even if an earlier list entry
                    // of another type has the same text.
                    boolean conflicted = removedTagObject != null && removedTagObject.textTag.getTextTagType() != tagObject.textTag.getTextTagType();
                    if (foundPosition != -1 && !conflicted) {
                        TagSpan tagSpan = new TagSpan(tagColor, tagObject);
                        editable.setSpan(tagSpan, foundPosition,
                                foundPosition + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        setTagSpan(editable, foundPosition, tagObject);
                        tagsByPosition.put(foundPosition, tagObject);
                        // Searching resumes after this occurrence, so overlapping repeats are not
                        // matched.
                        start = foundPosition + content.length();
                    } else if (conflicted) {
                        // The conflicted occurrence is skipped and the search continues after it.
                        if (removedTagObject.textTag.getTextTagType() != tagObject.textTag.getTextTagType()) {
                            start = foundPosition + content.length();
                        }
                        continue;
                    } else {
                        break;
                    }
                }
            }
            // The insertion hint applies to one sync only.
            tagsByStart.clear();
        }
    }


    /**
     * Puts an icon span on the single first character of the tag, choosing the drawable by textTag
     * type 2 versus any other type. Bounds are set to the drawable's intrinsic size, and nothing
     * is added when the cached drawable is null.
     */
    private static void setTagSpan(Editable editable, int position, TagObject tagObject) {
        if (tagObject.textTag.getTextTagType() == 2) {
            Drawable cachedDrawable = NoteTagSpanner.loadCachedDrawable(DoutianApp.getInstance(),
                    R.drawable.release_ico_location_small);
            if (null != cachedDrawable) {
                cachedDrawable.setBounds(0, 0, cachedDrawable.getIntrinsicWidth(),
                        cachedDrawable.getIntrinsicHeight());
                editable.setSpan(new CenteredImageSpan(cachedDrawable, "#"),
                        position, position + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            Drawable cachedDrawable = NoteTagSpanner.loadCachedDrawable(DoutianApp.getInstance(),
                    R.drawable.release_btn_label_small_normal);
            if (null != cachedDrawable) {
                cachedDrawable.setBounds(0, 0, cachedDrawable.getIntrinsicWidth(),
                        cachedDrawable.getIntrinsicHeight());
                editable.setSpan(new CenteredImageSpan(cachedDrawable, "#"),
                        position, position + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Builds the outgoing text from a copy of the content, leaving the visible text and its spans
     * unchanged, and replaces each TagSpan range with its tag's toOutputText.
     */
    public String getOutText() {
        suppressWatcher = true;
        getText();
        Editable editable = getText();

        Editable newEditable = Editable.Factory.getInstance().newEditable(editable);
        TagSpan tagSpans[] = newEditable.getSpans(0, newEditable.length(), TagSpan.class);

        // Spans are replaced from the last start to the first, so one replacement does not shift
        // the offsets still pending; e.g. with tags at 2 and 10, the one at 10 goes first.
        Arrays.sort(tagSpans, (o1, o2) -> newEditable.getSpanStart(o2) - newEditable.getSpanStart(o1));
        if (tagSpans != null) {
            for (TagSpan span : tagSpans) {
                int start = newEditable.getSpanStart(span);
                int end = newEditable.getSpanEnd(span);
                String tagText = span.tag.toOutputText();
                try {
                    // An empty output text leaves that range as it is; a failing replace is logged
                    // and the remaining spans are still processed.
                    if (!TextUtils.isEmpty(tagText)) {
                        newEditable.replace(start, end, tagText);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    new StringBuilder(" error=").append(e.getMessage());
                }
            }
            suppressWatcher = false;
        }
        return newEditable.toString();
    }

}
