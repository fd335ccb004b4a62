package app.compat;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import app.theme.settings.AppThemeSettingsFragment;

import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment;

import be.TransportScheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.c0_2;
import com.google.firebase.messaging.l_2;
import com.google.firebase.messaging.r_2;

import theme.ColorScheme;
import theme.DarkColors;

import ga.Priority;
import ga.Transport;

import ja.TransportEvent;
import ja.TransportImpl;
import ja.TransportRuntime;

import ke.Payload;
import ke.PayloadHandler;

import pe.Provider;
import pe.ProviderSource;

import qd.OnceProvider;
import qd.PendingResultHolder;

import ru.selratra.sdk.uikit.view.AppThemeSettingView;
import ru.selratra.sdk.uikit.view.AppTopBarView;
import ru.selratra.sdk.uikit.view.OrganizationFilterView;

import miradex.details.MiraDexDetailsFragment;

import xb.TaskCompletionSource;
import xd.EventPayload;

import z.ColorResources;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ng.Intrinsics;

/**
 * One Runnable class serves many call sites. The kind value picks how first and second are cast,
 * and a mismatched pair throws ClassCastException only when run executes.
 */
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
     * Under the holder's lock, a null values list means the provider is queued for later.
     * Otherwise the provider is resolved immediately.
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
            case 0:
                final FontCallbacks.FontResultCallback fontResultCallback = (FontCallbacks.FontResultCallback) this.first;
                final Typeface typeface = (Typeface) this.second;
                fontResultCallback.deliverTypeface(typeface);
                return;
            case 1:
                Bundle bundle = (Bundle) this.first;
                final MainActivity mainActivity = (MainActivity) this.second;
                int i = MainActivity.actionCode;
                Intrinsics.f(mainActivity, "this$0");
                // Any exception while reading the bundle or selecting the item is swallowed, so
                // run returns normally.
                try {
                    int i2 = bundle.getInt("current_item");
                    mainActivity.selectItem(i2);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                ContainerTabsFragment containerTabsFragment = (ContainerTabsFragment) this.first;
                ImageView imageView = (ImageView) this.second;
                int i3 = ContainerTabsFragment.DEFAULT_TAB;
                Intrinsics.f(containerTabsFragment, "this$0");
                try {
                    // The icon is tinted only while the fragment's view is active. The dark scheme
                    // picks the dark color resource.
                    if (containerTabsFragment.isViewActive()) {
                        int i4 = containerTabsFragment.getColorScheme() instanceof DarkColors ? R.color.colorToolbarIconBackDark : R.color.colorToolbarIconBack;
                        Context context = imageView.getContext();
                        imageView.setColorFilter(ColorResources.getColor(context, i4));
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 3:
                MiraDexDetailsFragment miraDexDetailsFragment = (MiraDexDetailsFragment) this.first;
                ColorScheme colorScheme = (ColorScheme) this.second;
                int i5 = MiraDexDetailsFragment.DEFAULT_FLAG;
                Intrinsics.f(miraDexDetailsFragment, "this$0");
                Intrinsics.f(colorScheme, "$theme");
                try {
                    // The top bar is themed only while the view is active. Errors are swallowed.
                    if (miraDexDetailsFragment.isViewActive()) {
                        ((AppTopBarView) miraDexDetailsFragment.findViewCached(R.ResourceIds.appTopBarView)).applyTheme(colorScheme);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 4:
                AppThemeSettingsFragment appThemeSettingsFragment = (AppThemeSettingsFragment) this.first;
                ColorScheme colorScheme2 = (ColorScheme) this.second;
                int i6 = AppThemeSettingsFragment.DEFAULT_MODE;
                Intrinsics.f(appThemeSettingsFragment, "this$0");
                Intrinsics.f(colorScheme2, "$theme");
                ((AppThemeSettingView) appThemeSettingsFragment.findViewCached(R.ResourceIds.darkAppThemeSettingView)).applyTheme(colorScheme2);
                return;
            case 5:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int i7 = JobInfoSchedulerService.p;
                // Passing false means the job is not rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
            case 6:
                OnceProvider onceProvider = (OnceProvider) this.first;
                Provider provider = (Provider) this.second;
                // This check runs before taking the lock. A second call throws before any state
                // changes.
                if (onceProvider.provider != OnceProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderSource.Handler handler;
                // The handler is swapped out and the provider installed as one step, so a given
                // handler sees only one provider.
                synchronized (onceProvider) {
                    handler = onceProvider.handler;
                    onceProvider.handler = null;
                    onceProvider.provider = provider;
                }
                // The handler is called after the lock is released.
                handler.handle(provider);
                return;
            case 7:
                deliverResult();
                return;
            case 8:
                Map.Entry entry = (Map.Entry) this.first;
                Payload payload = (Payload) this.second;
                ((PayloadHandler) entry.getKey()).handle(payload);
                return;
            case 9:
                TransportScheduler transportScheduler = (TransportScheduler) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                Priority priority = Priority.HIGHEST;
                Transport<EventPayload> transport = transportScheduler.transport;
                if (transport instanceof TransportImpl) {
                    TransportEvent event = ((TransportImpl) transport).a.e(priority);
                    // The latch is counted down only after the event is handed over. On the
                    // exception path below, it is never counted down.
                    TransportRuntime.a().d.a(event, 1);
                    countDownLatch.countDown();
                    return;
                }
                throw new IllegalArgumentException("Expected instance of TransportImpl.");
            case 10:
                l_2 intentHandler = (l_2) this.first;
                Intent intent = (Intent) this.second;
                intentHandler.getClass();
                l_2.a(intent);
                return;
            case 11:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                c0_2 messagingExecutor = FirebaseMessaging.m;
                firebaseMessaging.getClass();
                // The task source is completed with either the result or the thrown exception.
                // Nothing escapes run.
                try {
                    taskCompletionSource.a(firebaseMessaging.a());
                    return;
                } catch (Exception e5) {
                    taskCompletionSource.a.p(e5);
                    return;
                }
            case 12:
                r_2 tokenTask = (r_2) this.first;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second;
                tokenTask.getClass();
                try {
                    taskCompletionSource2.a(tokenTask.a());
                    return;
                } catch (Exception e6) {
                    taskCompletionSource2.a.p(e6);
                    return;
                }
            // Any kind not handled above, including negative values, ends up here.
            default:
                OrganizationFilterView organizationFilterView = (OrganizationFilterView) this.first;
                ColorScheme colorScheme3 = (ColorScheme) this.second;
                int i10 = OrganizationFilterView.DEFAULT_PADDING;
                Intrinsics.f(organizationFilterView, "this$0");
                Intrinsics.f(colorScheme3, "$theme");
                Context context2 = organizationFilterView.getContext();
                Intrinsics.e(context2, "context");
                int color = colorScheme3.iconDefault(context2);
                organizationFilterView.indicator.setColorFilter(color);
                return;
        }
    }
}
