/*
 * Monitor task for ANR events that adds the app-wide common, settings and custom data plus the
 * process name to each event report, then uploads the report before returning it.
 */
package app.core;

import android.content.Context;

public class AnrCollector extends BaseMonitorTask {
    public AnrCollector(Context context, MonitorConfig config, MonitorOptions options) {
        super(MonitorType.ANR, context, config, options);
    }

    @Override
    public EventReport enrich(EventReport eventReport) {
        EventReport enriched = super.enrich(eventReport);
        ReportData reportData = ReportData.create(context);
        reportData.setCommon(AppInfo.getCommon().getData());
        reportData.setSettings(AppInfo.getSettings().getData());
        reportData.setCustom(config.getCustomData());
        enriched.setHeader(reportData);
        enriched.put("process_name", ProcessNameProvider.getProcessName(context));
        // The upload runs inside enrich, so every call to enrich also sends the report.
        ReportUploader.upload(enriched, reportData, type);
        return enriched;
    }
}
