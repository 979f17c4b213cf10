package com.app.booster.ui.antivirus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.RiskItem;
import app.core.RiskListAdapter;
import app.core.StringCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * The risks a scan found (privacy risks, then network risks); the fix button ends on the result screen with
 * the number fixed.
 */
public class ScanAntivirusRiskActivity extends BaseActivity {
    /** The extras the scan screen and the clean dashboard hand the two lists in. */
    public static final String EXTRA_PRIVACY_RISKS = StringCipher.decode("");
    public static final String EXTRA_NETWORK_RISKS = StringCipher.decode("");

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_antivirus_risk);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_E7482C));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        List<RiskItem> risks = new ArrayList<>();
        for (String key : new String[]{EXTRA_PRIVACY_RISKS, EXTRA_NETWORK_RISKS}) {
            ArrayList<RiskItem> list = (ArrayList<RiskItem>) getIntent().getSerializableExtra(key);
            if (list != null) {
                risks.addAll(list);
            }
        }
        ((TextView) findViewById(R.id.tv_risk_count)).setText(getString(R.string.antivirus_risk_count, risks.size()));
        RecyclerView list = findViewById(R.id.rv_risk);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RiskListAdapter(this, risks));
        findViewById(R.id.btn_fix).setOnClickListener(v -> {
            Intent intent = new Intent(this, AntivirusResultActivity.class);
            // the extra AntivirusResultActivity reads the number fixed from
            intent.putExtra(StringCipher.decode(""), risks.size());
            startActivity(intent);
            finish();
        });
    }
}
