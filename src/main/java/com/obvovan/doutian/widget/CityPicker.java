/*
 * Builds a two-level province and city picker from the raw city_code JSON resource. loadCities()
 * fills items with one entry per province and groupedItems with each province's cities. Both lists
 * are sorted by the label part before '#', so index i in items and index i in groupedItems refer
 * to the same province. The OptionsPickerView in picker and the listeners share these lists by
 * index, and CityOptionsListener reports a confirmed choice through listener. loadCities() has to
 * succeed before any selection index is looked up.
 */
package com.obvovan.doutian.widget;

import android.app.Activity;

import com.contrarywind.interfaces.IPickerViewData;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.log.json.GsonFactory;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.utility.io.IOUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CityPicker {
    public Activity activity;
    public com.bigkoo.pickerview.view.OptionsPickerView<CityItem> picker;

    /**
     * Last province index seen by AddressOptionsListener, which compares against it to detect a
     * province change.
     */
    public int selectedOption1;
    public int selectedOption2;

    /**
     * Set true when a city is confirmed and false again on each dismissal.
     */
    boolean changed;


    /**
     * Province entries; each one's code is the first two characters of one of its cities' codes.
     */
    public final List<CityItem> items = new ArrayList<>();

    /**
     * grouped by province
     */

    public final List<List<CityItem>> groupedItems = new ArrayList<>();

    private final Comparator<CityItem> comparator = CityComparator.INSTANCE;
    public CitySelectListener listener;

    public CityPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载城市数据
     *
     * @return 是否成功
     */

    public final boolean loadCities() {
        InputStream in = null;
        try {
            in = DoutianApp.getInstance().getResources().openRawResource(R.raw.city_code);
            Map<String, List<CityItem>> map = new HashMap<>();
            // The resource maps each city code to a list of labels; any exception from parsing, or
            // from a list with fewer than two entries, lands in the catch and makes the method
            // return false.
            Map<String, List<String>> all = GsonFactory.gson.fromJson(new InputStreamReader(in), new TypeToken<Map<String, List<String>>>() {
            }.getType());
            for (String code : all.keySet()) {
                // [province-name, city-name]
                List<String> pair = all.get(code);
                String provinceName = pair.get(0);
                String cityName = pair.get(1);
                CityItem cityItem = new CityItem(cityName, code);
                // Groups by the full province label, so labels that differ anywhere, even after
                // '#', become separate provinces.
                List<CityItem> items = map.get(provinceName);
                if (items == null) {
                    items = new ArrayList<>();
                    map.put(provinceName, items);
                }
                items.add(cityItem);
            }
            for (Map.Entry<String, List<CityItem>> entry : map.entrySet()) {
                // The code is cut from the first city added to the group, before the group is
                // sorted; for example, a city code of 110101 gives 11. A code shorter than two
                // characters throws and the load fails.
                CityItem item = new CityItem(entry.getKey(), entry.getValue().get(0).code.substring(0, 2));
                // Each call appends to items and groupedItems without clearing them first.
                items.add(item);
                Collections.sort(entry.getValue(), comparator);
            }
            Collections.sort(items, comparator);
            for (CityItem item : items) {
                // map is keyed by the same label the province item was built from, so this lookup
                // finds its group, and after the sort groupedItems.get(i) holds the cities of
                // items.get(i).
                groupedItems.add(map.get(item.label));
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                IOUtils.closeQuietly(in);
            }
        }
        return true;
    }

    /**
     * A label has two parts split by '#': the part before orders items and the part after is
     * displayed. Equality and hash use only code and ignore label.
     */
    public static final class CityItem implements IPickerViewData {
        String label;
        String code;

        public CityItem(String label, String code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CityItem && DeviceUtils.isEqual(code,((CityItem) o).code);
        }

        @Override
        public int hashCode() {
            return code != null ? code.hashCode() : 0;
        }

        @Override
        public String getPickerViewText() {
            // Throws if the label has no '#'. A ten-character name shows its first eight
            // characters followed by "...", and names of eight characters or fewer are shown
            // unchanged.
            String s = label.split("#")[1];
            return s.length() > 8 ? s.substring(0, 8) + "..." : s;
        }
    }

    public interface CitySelectListener {
        void onCitySelected(String cityId, String provinceName, String cityName);
    }
}
