/*
 * Lock-screen info card that shows CPU usage as a progress value. It listens to the shared
 * CpuUsageMonitor only between onAttach and onDetach and keeps the last reading reduced to tens,
 * calling checkVersionUpgrade only when that figure changes.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.R;

public class LockScreenCpuCard
        extends InfoAreaItem
        implements CpuUsageMonitor.Listener
{
    /**
     * Integer.MIN_VALUE marks that no reading has arrived yet; getProgress reports it as 0.
     */
    private int lastBucket = Integer.MIN_VALUE;

    public LockScreenCpuCard(Context context)
    {
        super(context);
    }

    @Override
    public Drawable getBackground()
    {
        return context.getResources().getDrawable(R.drawable.lock_screen_yellow_bg);
    }

    @Override
    public String getCardKey()
    {
        return "lsiac";
    }

    @Override
    public Drawable getIcon()
    {
        return context.getResources().getDrawable(R.drawable.lock_screen_cpu_icon);
    }

    @Override
    public int getProgress()
    {
        int progress;
        // Any bucket that is zero or negative, including the no-reading marker, gives progress 0.
        if (lastBucket > 0)
        {
            progress = lastBucket;
        } else
        {
            progress = 0;
        }
        return progress;
    }

    @Override
    public String getTitle()
    {
        return context.getResources().getString(R.string.info_area_cpu_title);
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void onAttach(InfoAreaItem.Host host)
    {
        super.onAttach(host);
        CpuUsageMonitor.getInstance(context).addListener(this);
    }

    @Override
    public void onDetach(InfoAreaItem.Host host)
    {
        super.onDetach(host);
        CpuUsageMonitor.getInstance(context).removeListener(this);
    }

    @Override
    public void onUpdate(CpuUsageMonitor.Usage usage)
    {
        // Integer division keeps only the tens: 57 and 59 both give bucket 5, so a reading of 59
        // after 57 does nothing, while 63 gives 6 and is stored.
        int bucket = usage.value / 10;
        if (usage != null && lastBucket != bucket)
        {
            lastBucket = bucket;
            checkVersionUpgrade();
        }
    }

    @Override
    public void openDetail()
    {
        AdSwitches.getInstance(context).open(context, this, null);
    }
}
