// Stand-in for the WeChat-clean module's screen (com.shoveller.wxclean, a module that is not part of this source and that no
// registry serves): a plain empty screen, so that the clean tab's tile leads somewhere.
package com.shoveller.wxclean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ChaoQiangWFWXCleanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
