/*
 * One object serves as the callback for several interfaces, holding a kind code and two untyped
 * payloads that each callback casts to the types it needs. Most callbacks ignore kind, but n0 and
 * a switch on it to choose between two behaviours. The longest path, b, builds an HTTP request
 * carrying organization and account headers from a PaymentsUseCase and a Link, either as a
 * multipart POST or as a GET with query parameters, then runs it with a BodyCallback wrapping the
 * listener.
 */
package app.appeals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.selratra.ru.selratra.fcm.PushPresenter;
import app.receipt.details.Dictionary;
import app.receipt.details.Link;

import java.util.Map;
import java.util.Set;

/**
 * Shared callback for several interfaces; {@code kind} selects the behaviour
 * where one interface is used for more than one purpose.
 */
public final class DispatchAdapter implements
        xb.c_2,
        androidx.activity.result.ActivityResultCallback,
        pe.a_2.a_3,
        ra.a_2.a_3,
        xb.a_2,
        hf.m {

    /**
     * Only n0 (case 6) and a (case 2) read this; any other value takes their default branch.
     */
    public final int kind;
    /**
     * Nothing checks the payload types at construction, so a payload that does not match the
     * callback invoked fails with ClassCastException when that callback runs.
     */
    public final Object first;
    public final Object second;

    public DispatchAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The activity result is cast to Boolean and passed on with both payloads.
        PushPresenter.onPermissionGrantResult((mg.a_2) first, (mg.a_2) second, (Boolean) obj);
    }

    @Override
    public final void c(pe.b_2 provider) {
        ((pe.a_2.a_3) first).c(provider);
        ((pe.a_2.a_3) second).c(provider);
    }

    @Override
    public final void e(xb.g_2 task) {
        com.google.firebase.messaging.i_2.a((com.google.firebase.messaging.i_2) first, (Intent) second, task);
    }

    @Override
    public final void b(sf.a_2.a_3 listener) {
        PaymentsUseCase factory = (PaymentsUseCase) first;
        Link link = (Link) second;

        // Throws at once if the factory payload is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(factory, "this$0");
        fj.w_2 client = new fj.w_2();
        fj.y_2.a_2 request = new fj.y_2.a_2();

        // The id is stringified, so an organizationId of 42 is sent as the header value "42".
        String orgId = String.valueOf(factory.organizationId);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orgId, "value");
        request.c.a("Organization-Id", orgId);

        String accId = String.valueOf(factory.accountId);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accId, "value");
        request.c.a("Account-Id", accId);

        fj.y_2 finalRequest;
        // A null link falls through to the GET branch with an empty URL.
        if (link != null && link.isPostMethod()) {
            fj.v.a_2 formData = new fj.v.a_2(0);
            formData.b(fj.v.g);

            Iterable items = link.getFormData();
            if (items != null) {
                for (Object obj : items) {
                    Dictionary item = (Dictionary) obj;
                    String name = item.getKey();
                    String value = item.getValue();

                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");

                    // Each Dictionary entry becomes one named part with no filename, its value
                    // encoded with the charset bj.a_2.b.
                    byte[] bytes = value.getBytes(bj.a_2.b);

                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                    fj.v.c_2 part = fj.v.c_2.a_2.b(name, null, fj.b0_2.a_2.a(bytes, null, 0, bytes.length));
                    formData.c.add(part);
                }
            }

            fj.v multipart = formData.a();
            request.e(link.getUrl());
            request.c("POST", multipart);
            finalRequest = request.a();
        } else {
            String url = link != null ? link.getUrl() : null;
            // A null URL becomes "" so that Uri.parse always receives a string.
            Uri.Builder initialUri = Uri.parse(url == null ? "" : url).buildUpon();

            if (link != null) {
                Iterable items = link.getFormData();
                if (items != null) {
                    for (Object obj : items) {
                        Dictionary item = (Dictionary) obj;
                        // appendQueryParameter encodes each pair, so "/pay" with entries a=1 and
                        // b=2 becomes "/pay?a=1&b=2".
                        initialUri.appendQueryParameter(item.getKey(), item.getValue());
                    }
                }
            }

            String finalUrl = initialUri.build().toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(finalUrl, "parse(link?.url.orEmpty(\u2026     }.build().toString()");
            request.e(finalUrl);
            request.c("GET", null);
            finalRequest = request.a();
        }

        // The listener sees the outcome only through the BodyCallback attached here.
        jj.d fetcher = new jj.d(client, finalRequest, false);
        fetcher.L(new BodyCallback(listener));
    }

    @Override
    public final Object n0(xb.g_2 task) {
        switch (kind) {
            case 6: {
                Context ctx = (Context) first;
                Intent msg = (Intent) second;
                Object ignored = com.google.firebase.messaging.k_2.c;
                // The task result must be an Integer; only when gb.d.a() holds and that value is
                // 402 is a new chain started from ctx and msg, otherwise the original task is
                // returned unchanged.
                return gb.d.a() && ((Integer) task.j()).intValue() == 402
                        ? com.google.firebase.messaging.k_2.a(ctx, msg)
                        .f(new com.google.firebase.messaging.h_2(2), new af.b_2())
                        : task;
            }
            default: {
                com.google.firebase.messaging.z_2 store = (com.google.firebase.messaging.z_2) first;
                String token = (String) second;
                // Removal runs under the store's monitor so it stays consistent with other code
                // that synchronizes on the same store; the task is returned either way.
                synchronized (store) {
                    store.b.remove(token);
                    return task;
                }
            }
        }
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 2: {
                pa.k_2 report = (pa.k_2) first;
                Iterable slots = (Iterable) second;
                // Passes the iterable to report.c.f and returns null.
                report.c.f(slots);
                return null;
            }
            default:
                send((pa.k_2) first, (Map) second);
                return null;
        }
    }

    private static void send(pa.k_2 tag, Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // The Integer value is widened to long, so {"a": 5} leads to tag.i.g(5L,
            // INVALID_PAYLOD, "a"); an empty map makes no calls.
            long size = ((Integer) entry.getValue()).intValue();

            ma.c_2.a_2 type = ma.c_2.a_2.INVALID_PAYLOD;
            String id = (String) entry.getKey();

            tag.i.g(size, type, id);
        }
    }
}
