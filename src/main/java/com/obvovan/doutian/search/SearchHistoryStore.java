/*
 * Keeps per-key search history as a JSON list of SearchHistoryData in a preferences file named
 * search_history, opened lazily by the first read or clear. getHistory parses and ranks the list,
 * addSearchWord reads through getHistory and writes the whole list back, and clearHistory empties
 * a key. The static timeWindow and minSearchCount are shared with HistoryComparator. All three
 * operations are synchronized on the single instance.
 */
package com.obvovan.doutian.search;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.obvovan.util.AppPreferences;
import com.google.gson.reflect.TypeToken;
import com.velbeno.utility.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SearchHistoryStore {

  private static final SearchHistoryStore instance = new SearchHistoryStore();
  private static PreferenceHelper prefs;

  private SearchHistoryStore() {
  }

  public static SearchHistoryStore getInstance() {
    return instance;
  }

  /**
   * Static so HistoryComparator can read them; both stay 0 until a getHistory call finds non-empty
   * stored text.
   */
  public static long timeWindow;
  public static int minSearchCount;

  public synchronized List<SearchHistoryData> getHistory(String keyPrefix) {
    initPrefs();
    String history = prefs.getString(keyPrefix, null);
    if (TextUtils.isEmpty(history)) {
      return new ArrayList<>();
    } else {
      minSearchCount = AppPreferences.getTimes();
      timeWindow = AppPreferences.getIntervalInMs();
      try {
        List<SearchHistoryData> result = (List<SearchHistoryData>) JsonConfig.GSON
        .fromJson(history, new TypeToken<ArrayList<SearchHistoryData>>() {
        }.getType());
        Collections.sort(result, new HistoryComparator());
        return result;
      } catch (Exception e) {
        e.printStackTrace();
        // 解析失败时按逗号分隔的搜索词处理，并重新保存
        List<String> wordList = new ArrayList<>(Arrays.asList(history.split(",")));
        List<SearchHistoryData> result = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        for (String word : wordList) {
          SearchHistoryData data = new SearchHistoryData();
          data.mSearchTime = currentTime;
          data.mSearchWord = word;
          result.add(data);
        }
        Collections.sort(result, new HistoryComparator());
        prefs.edit()
        .putString(keyPrefix, JsonConfig.GSON.toJson(result))
        .apply();
        return result;
      }
    }
  }

  /**
   * Only the first entry equal to word is examined. If it was used within timeWindow, its count
   * rises by one and its time is refreshed in place; if older, it is dropped and a fresh entry is
   * appended. An appended entry stays last until the next getHistory sorts it.
   */
  final synchronized void addSearchWord(String keyPrefix, String word) {
    // 过滤word为空
    if (TextUtils.isEmpty(word))
      return;
    // 如果搜索历史中已经存在且超出时间窗口，先删除，再插入
    // 如果存在于时间窗口之内，只需要将数量+1即可
    long currentTime = System.currentTimeMillis();
    SearchHistoryData newData = new SearchHistoryData();
    newData.mSearchTime = currentTime;
    newData.mSearchWord = word;
    // Also opens prefs, which the write below depends on, and refreshes timeWindow before the
    // comparison.
    List<SearchHistoryData> existed = getHistory(keyPrefix);
    boolean remove = false;
    for (Iterator<SearchHistoryData> iter = existed.iterator(); iter.hasNext(); ) {
      SearchHistoryData data = iter.next();
      if (word.equals(data.mSearchWord)) {
        if (currentTime - data.mSearchTime < timeWindow) {
          data.mSearchCount++;
          data.mSearchTime = currentTime;
          remove = true;
        } else {
          iter.remove();
        }
        break;
      }
    }
    // Drops the lowest-ranked entry when there are over 50; 51 stored become 50, and an appended
    // word makes 51 again.
    if (existed.size() > 50) {
      existed.remove(existed.size() - 1);
    }
    if (!remove)
      existed.add(newData);
    prefs.edit()
    .putString(keyPrefix, JsonConfig.GSON.toJson(existed))
    .apply();
  }

  public synchronized void clearHistory(String keyPrefix) {
    initPrefs();
    prefs.edit()
    .putString(keyPrefix, null)
    .apply();
  }

  private static void initPrefs() {
    if (prefs == null)
      prefs = PreferenceHelper.obtain(DoutianApp.getInstance(), "search_history");
  }

  /**
   * Entries used within timeWindow with at least minSearchCount searches rank first, higher count
   * ahead, then newer time. If either entry fails that test, the passing one goes first; otherwise
   * newer time wins. E.g. window 10 min, minimum 3: A with count 5 used 2 min ago beats B with
   * count 9 used 20 min ago.
   */
  static final class HistoryComparator implements Comparator {
    @Override
    public int compare(Object data0, Object data1) {
      long current = System.currentTimeMillis();
      SearchHistoryData first = (SearchHistoryData) data0;
      SearchHistoryData second = (SearchHistoryData) data1;
      if (current - first.mSearchTime >= timeWindow || current - second.mSearchTime >= timeWindow || first.mSearchCount < minSearchCount || second.mSearchCount < minSearchCount) {
        if (current - first.mSearchTime < timeWindow && first.mSearchCount >= minSearchCount)
          return -1;
        if (current - second.mSearchTime < timeWindow && second.mSearchCount >= minSearchCount)
          return 1;
      } else if (first.mSearchCount != second.mSearchCount) {
        return second.mSearchCount - first.mSearchCount;
      }
      return Long.compare(second.mSearchTime, first.mSearchTime);
    }
  }
}
