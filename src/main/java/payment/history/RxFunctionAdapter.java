/*
 * Lets a Kotlin Function1 act as either an RxJava Consumer or an RxJava Function, with id choosing
 * a branch in each role. Every branch checks that the function is non-null, reporting the name
 * $tmp0, and calls it with the incoming item. accept throws the result away, while apply casts it
 * to the type its branch expects and returns it. Both switches end in a default branch, so any id
 * invokes the function in either role; the id only changes which constant is read and which cast
 * is applied.
 */
package payment.history;

import app.payment.PaymentsViewModel;

import app.ui.tasks.DownloadPresenter;

import app.viewmodel.DetailsMiraDexViewModel;

import app.payments.PaymentsPresenter;

import elvetia.ElveTiaPresenter;

import miradex.details.MiraDexDetailsPresenterImpl;

import quadator.QuadaTorPresenterImpl;

import receipt.model.DetailsReceiptViewModel;

import receiptdetails.ReceiptsPresenter;

import java.util.List;

public final class RxFunctionAdapter implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    /**
     * accept has branches for 3, 6, 7 and 11, and apply for 0, 1, 2, 4, 5, 8 and 9; any other
     * value takes each method's default branch.
     */
    public final int id;
    public final kotlin.jvm.functions.Function1 function;

    /**
     * The function comes before the id, the reverse of the field order.
     */
    public RxFunctionAdapter(kotlin.jvm.functions.Function1 function, int i) {
        this.id = i;
        this.function = function;
    }

    @Override
    public final void accept(Object p0) {
        // All accept branches behave the same apart from the constant each one reads before the
        // check.
        switch (this.id) {
            case 3: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = DownloadPresenter.NO_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // The function's return value is discarded, so in this role only its side effects
                // matter.
                callback.invoke(p0);
                return;
            }
            case 6: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = PaymentsPresenter.DEFAULT_POSITION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(p0);
                return;
            }
            case 7: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = PaymentsPresenter.DEFAULT_POSITION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(p0);
                return;
            }
            case 11: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = ElveTiaPresenter.STEP_IDLE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(p0);
                return;
            }
            // Ids 0, 1, 2, 4, 5, 8, 9 and anything above 11 land here when used as a Consumer.
            default: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = ElveTiaPresenter.STEP_IDLE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(p0);
                return;
            }
        }
    }

    @Override
    public final Object apply(Object p0) {
        // Each branch casts the function's result; a value of another type throws
        // ClassCastException, while a null result passes the cast unchanged.
        switch (this.id) {
            case 0: {
                kotlin.jvm.functions.Function1 callback = this.function;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // Ids 0, 1 and 2 share this unchecked List cast and read no constant.
                return (List) callback.invoke(p0);
            }
            case 1: {
                kotlin.jvm.functions.Function1 callback = this.function;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                return (List) callback.invoke(p0);
            }
            case 2: {
                kotlin.jvm.functions.Function1 callback = this.function;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                return (List) callback.invoke(p0);
            }
            case 4: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = ReceiptsPresenter.DEFAULT_ID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // The result must be a DetailsReceiptViewModel or null.
                return (DetailsReceiptViewModel) callback.invoke(p0);
            }
            case 5: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = ReceiptsPresenter.DEFAULT_ID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // Ids 5 and 8 both expect a PaymentsViewModel, even though they read constants
                // from different presenters.
                return (PaymentsViewModel) callback.invoke(p0);
            }
            case 8: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = PaymentsPresenter.DEFAULT_POSITION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                return (PaymentsViewModel) callback.invoke(p0);
            }
            case 9: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = MiraDexDetailsPresenterImpl.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // The result must be a DetailsMiraDexViewModel or null.
                return (DetailsMiraDexViewModel) callback.invoke(p0);
            }
            // Ids 3, 6, 7, 10, 11 and anything above 11 end up here as a Function and are cast to
            // List.
            default: {
                kotlin.jvm.functions.Function1 callback = this.function;
                int i = QuadaTorPresenterImpl.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$tmp0");
                return (List) callback.invoke(p0);
            }
        }
    }
}
