// Stand-in for the host framework's page (not served): a page shown in a small host Activity of its own.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

public class FakeActivity {
    private static final String PAGE = "fake_activity_page";
    private static final HashMap<String, FakeActivity> PAGES = new HashMap<String, FakeActivity>();
    protected Activity activity;

    public void onCreate() {
    }

    public void finish() {
        activity.finish();
    }

    public void show(Context context, Intent i) {
        String key = UUID.randomUUID().toString();
        PAGES.put(key, this);
        Intent host = new Intent(context, HostActivity.class).putExtras(i).putExtra(PAGE, key);
        if (!(context instanceof Activity)) {
            host.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(host);
    }

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FakeActivity page = PAGES.remove(getIntent().getStringExtra(PAGE));
            page.activity = this;
            page.onCreate();
        }
    }
}
