/*
 * Inflates a layout and writes fixed text into one TextView. The TextView is looked up through a
 * per-activity memo of findViewById results.
 */
package com.torvadex.view.dahua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public final class DahuaTestActivity extends Activity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dahua_test);
        TextView textView = (TextView) _$_findCachedViewById(Ids.test);
        textView.setText("测试");
    }

    /**
     * The map is created on first use. A cached non-null view is returned at once. Otherwise
     * findViewById runs and its result is stored. A stored null still counts as a miss, so a
     * missing view is searched for again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
