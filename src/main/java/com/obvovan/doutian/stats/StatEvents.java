/*
 * Static entry points for follow, unfollow, note and refresh events. Each one falls back to a bare
 * event with no params when its bundle is null. Otherwise it adds its fields to the caller's
 * bundle and sends that bundle through KanasLogger.
 */
package com.obvovan.doutian.stats;

import android.os.Bundle;

import com.obvovan.doutian.model.Note;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatEvents {

    /**
     * Writes into the caller's bundle, so the same bundle reused later still carries
     * followed_user_id.
     */
    public static void logFollow(Bundle bundle, String topicId) {
        if (bundle != null) {
            bundle.putString("followed_user_id", topicId);
            KanasLogger.sendEventWithParams("FOLLOW", bundle);
        } else {
            KanasLogger.sendEvent("FOLLOW");
        }
    }

    public static void logUnfollow(Bundle bundle, String topicId) {
        if (bundle != null) {
            bundle.putString("unfollowed_user_id", topicId);
            KanasLogger.sendEventWithParams("UNFOLLOW", bundle);
        } else {
            KanasLogger.sendEvent("UNFOLLOW");
        }
    }

    /**
     * A null note also takes the bare-event path, with type used as the event name.
     */
    public static void logNote(Bundle bundle, Note note, String type) {
        if (bundle != null && note != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("note_id", note.getNoteId());
                jsonObject.put("attitude", note.getAttitude());
                jsonObject.put("author_id", note.getUserId());
                jsonObject.put("like_count", note.getLikeCount());
                if (note.mExtraData != null) {
                    jsonObject.put("algorithm_item_log", note.mExtraData.alg);
                } else {
                    jsonObject.put("algorithm_item_log", "");
                }
                jsonObject.put("index", note.mIndex);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // llsid and algorithm_log go next to note_info as top-level extras, under the same
            // keys the note batches use.
            bundle.putString("note_info", jsonObject.toString());
            bundle.putString("llsid", note.mLlsid);
            bundle.putString("algorithm_log", note.mOutAlg);
            KanasLogger.sendEventWithParams(type, bundle);
        } else {
            KanasLogger.sendEvent(type);
        }
    }

    public static void logRefresh(Bundle bundle) {
        if (bundle == null) {
            KanasLogger.sendEvent("REFRESH");
        } else {
            KanasLogger.sendEventWithParams("REFRESH", bundle);
        }
    }


}
