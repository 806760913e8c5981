/*
 * Reports a confirmed province and city. options1 indexes both CityPicker.items and groupedItems,
 * and options2 indexes the city within that group. The listener sets changed and then passes the
 * city's code and the display names after '#', turning "--" into an empty string.
 */
package com.obvovan.doutian.widget;

public final class CityOptionsListener implements com.bigkoo.pickerview.listener.OnOptionsSelectListener {
    private final CityPicker picker;

    public CityOptionsListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, android.view.View v) {
        CityPicker picker = this.picker;
        picker.changed = true;
        String cityId = picker.groupedItems.get(options1).get(options2).code;
        String province = picker.items.get(options1).label.split("#")[1];
        String city = picker.groupedItems.get(options1).get(options2).label.split("#")[1];

        picker.listener.onCitySelected(cityId, province.equals("--") ? "" : province, city.equals("--") ? "" : city);
    }
}
