/*
 * Runs one deferred action chosen by kind, casting first and second to the types that kind
 * expects. Payloads of the wrong types fail with ClassCastException when run. The actions restore
 * a selected screen item, apply a color scheme to a view, finish a scheduled job, complete a
 * one-shot provider, hand a provider to a pending holder, or tint an indicator. Any kind without
 * its own case falls through to the indicator tint.
 */
package app.compat;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Bundle;

import app.theme.settings.AppThemeSettingsFragment;

import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import theme.ColorScheme;

import pe.Provider;
import pe.ProviderSource;

import qd.OnceProvider;
import qd.PendingResultHolder;

import ru.selratra.sdk.uikit.view.AppThemeSettingView;
import ru.selratra.sdk.uikit.view.OrganizationFilterView;

import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * While values is still null the provider is queued for later; otherwise it is resolved at
     * once with get() and its value stored. The check and the add share the holder's lock, so
     * other code locking the same holder sees them as one step.
     */
    private final void deliverResult() {
        PendingResultHolder holder = (PendingResultHolder) this.first;
        Provider provider = (Provider) this.second;
        synchronized (holder) {
            if (holder.values == null) {
                holder.providers.add(provider);
            } else {
                holder.values.add(provider.get());
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                Bundle bundle = (Bundle) this.first;
                final MainActivity mainActivity = (MainActivity) this.second;
                int i = MainActivity.actionCode;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                try {
                    // Bundle.getInt returns 0 for a missing key, so item 0 is selected then; any
                    // exception from reading or selecting is swallowed.
                    int i2 = bundle.getInt("current_item");
                    mainActivity.selectItem(i2);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                AppThemeSettingsFragment appThemeSettingsFragment = (AppThemeSettingsFragment) this.first;
                ColorScheme colorScheme2 = (ColorScheme) this.second;
                int i6 = AppThemeSettingsFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(appThemeSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(colorScheme2, "$theme");
                ((AppThemeSettingView) appThemeSettingsFragment.findCachedView(R.id.darkAppThemeSettingView)).applyTheme(colorScheme2);
                return;
            case 5:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                // Passing false tells the scheduler the job is done and needs no reschedule.
                jobService.jobFinished(jobParameters, false);
                return;
            case 6:
                OnceProvider onceProvider = (OnceProvider) this.first;
                Provider provider = (Provider) this.second;
                // A second call for the same OnceProvider throws, because provider is no longer
                // EMPTY.
                if (onceProvider.provider != OnceProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderSource.Handler handler;
                // The handler is taken and cleared and the provider stored in one locked step; the
                // handler runs only after the lock is released.
                synchronized (onceProvider) {
                    handler = onceProvider.handler;
                    onceProvider.handler = null;
                    onceProvider.provider = provider;
                }
                handler.handle(provider);
                return;
            case 7:
                deliverResult();
                return;
            default:
                OrganizationFilterView organizationFilterView = (OrganizationFilterView) this.first;
                ColorScheme colorScheme3 = (ColorScheme) this.second;
                int i10 = OrganizationFilterView.DEFAULT_PADDING;
                Intrinsics.checkNotNullParameter(organizationFilterView, "this$0");
                Intrinsics.checkNotNullParameter(colorScheme3, "$theme");
                Context context2 = organizationFilterView.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                // The tint is the scheme's default icon color, resolved against the view's own
                // context.
                int color = colorScheme3.iconDefault(context2);
                organizationFilterView.getIndicator().setColorFilter(color);
                return;
        }
    }
}
