package com.obvovan.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's ListView and GridView adapters.
 */
public abstract class AdapterBase extends BaseAdapter {
}
