/*
 * Routes clicks from many rows and custom views to their handlers through one listener type, with
 * the branch picked by the kind number given at construction. Each instance holds a target and an
 * item. The target is usually a callback or the view or adapter that owns one. The item is usually
 * the value bound to the clicked row. onClick casts both to the types its branch expects and hands
 * the item on. A few branches do real work before or instead of forwarding: toggling a password
 * field, removing an entry from a removable list, and flipping a two-state switch view.
 */
package app.ui.listeners2;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView;
import app.selratra.ru.selratra.presentation.ui.view.ValueView;
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteItemView;
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteResultQuestionItemView;
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteResultQuestionOptionsView;

import app.selecting.SelectingItemFragment;

import model.InfoEvent;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import pinpad.PinPadAdapter;

import app.ui.listeners.CommentListAdapter;

import ru.selratra.sdk.uikit.pinpad.model.Key;
import ru.selratra.sdk.uikit.view.AppThemeSettingView;
import ru.selratra.sdk.uikit.view.CommentInputView;
import ru.selratra.sdk.uikit.view.InfoCardView;
import ru.selratra.sdk.uikit.view.MeterInfoView;
import ru.selratra.sdk.uikit.view.NotificationView;
import ru.selratra.sdk.uikit.view.RateView;
import ru.selratra.sdk.uikit.view.RemovableItemsView;
import ru.selratra.sdk.uikit.view.SelectableItemView;
import ru.selratra.sdk.uikit.view.SwitchableView;

import types.check.CollectionUtils;

import views.ViewUtils;

/**
 * A kind that does not match the stored types is not caught when the listener is built; it fails
 * with a ClassCastException on the first click.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Values 0 to 16 each have their own case, and any other value goes to the switch-view branch.
     */
    public final int kind;
    /**
     * This is a Function1 for most kinds. For kinds 3, 4, 6, 7, 8, 10 and 15 it is the view or
     * adapter whose callback is used, and for kind 5 it is the password EditText.
     */
    public final Object target;
    /**
     * This is usually the value passed to the handler. For kind 5 it is the toggle icon, and for
     * kind 9, kind 14 and the default branch it is the view that is read when the click happens.
     */
    public final Object item;

    /**
     * Stores the three parts without checking them; casting and null checks are deferred to
     * onClick.
     */
    public DispatchClickListener(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    /**
     * The clicked view argument is never read; every branch works only from the stored kind,
     * target and item.
     */
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object item = this.item;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Function1 onClick = (Function1) target;
                ReceiptKeyValueView.KeyValue keyValue = (ReceiptKeyValueView.KeyValue) item;
                // checkNotNullParameter throws with the given label if the argument is null, so a
                // listener built with a null callback or value fails here and not inside the
                // callback.
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(keyValue, "$value");
                onClick.invoke(keyValue);
                return;
            }
            case 1: {
                Function1 onClick = (Function1) target;
                ValueView.Value value = (ValueView.Value) item;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(value, "$value");
                onClick.invoke(value);
                return;
            }
            case 2: {
                Function1 blockOnClick = (Function1) target;
                VoteItemView.VoteItemValue voteItemValue = (VoteItemView.VoteItemValue) item;
                Intrinsics.checkNotNullParameter(blockOnClick, "$blockOnClick");
                Intrinsics.checkNotNullParameter(voteItemValue, "$value");
                blockOnClick.invoke(voteItemValue);
                return;
            }
            case 3: {
                VoteResultQuestionItemView voteResultQuestionItemView = (VoteResultQuestionItemView) target;
                String url = (String) item;
                Intrinsics.checkNotNullParameter(voteResultQuestionItemView, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                // The image callback is read from the view at click time, so a callback replaced
                // after binding is the one that runs.
                voteResultQuestionItemView.getOnImageClick().invoke(url);
                return;
            }
            case 4: {
                VoteResultQuestionOptionsView.OptionsAdapter optionsAdapter = (VoteResultQuestionOptionsView.OptionsAdapter) target;
                String url = (String) item;
                Intrinsics.checkNotNullParameter(optionsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                // onImageClick is read from the adapter when the click happens, not when the
                // listener was built.
                optionsAdapter.onImageClick.invoke(url);
                return;
            }
            case 5: {
                EditText input = (EditText) target;
                ImageView changeStateIV = (ImageView) item;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(changeStateIV, "$changeStateIV");
                // Toggles between hidden and visible password text, keeping the cursor position
                TransformationMethod transformationMethod;
                int iconResId;
                // Only the shared PasswordTransformationMethod instance counts as hidden. Any
                // other method, including none, is treated as visible, so the click masks the text
                // and shows the off icon.
                if (Intrinsics.areEqual(input.getTransformationMethod(), PasswordTransformationMethod.getInstance())) {
                    transformationMethod = HideReturnsTransformationMethod.getInstance();
                    Intrinsics.checkNotNullExpressionValue(transformationMethod, "getInstance()");
                    iconResId = R.drawable.ic_toggle_pass_on;
                } else {
                    transformationMethod = PasswordTransformationMethod.getInstance();
                    Intrinsics.checkNotNullExpressionValue(transformationMethod, "getInstance()");
                    iconResId = R.drawable.ic_toggle_pass_off;
                }
                changeStateIV.setImageResource(iconResId);
                // The caret position is captured before the transformation is swapped and restored
                // right after, so the caret stays where the user left it.
                int selectionStart = input.getSelectionStart();
                input.setTransformationMethod(transformationMethod);
                input.setSelection(selectionStart);
                return;
            }
            case 6: {
                SelectingItemFragment.ValueAdapter valueAdapter = (SelectingItemFragment.ValueAdapter) target;
                SelectingItemFragment.Value value = (SelectingItemFragment.Value) item;
                Intrinsics.checkNotNullParameter(valueAdapter, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                valueAdapter.onClick.invoke(value);
                return;
            }
            case 7: {
                PinPadAdapter pinPadAdapter = (PinPadAdapter) target;
                Key key = (Key) item;
                Intrinsics.checkNotNullParameter(pinPadAdapter, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                // The key listener is optional, and when it is unset the key press is dropped.
                PinPadAdapter.OnKeyClickListener onKeyClickListener = pinPadAdapter.getListener();
                if (onKeyClickListener != null) {
                    onKeyClickListener.onKeyClick(key);
                    return;
                }
                return;
            }
            case 8: {
                AppThemeSettingView appThemeSettingView = (AppThemeSettingView) target;
                AppThemeSettingView.Value themeValue = (AppThemeSettingView.Value) item;
                int defaultValue = AppThemeSettingView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(appThemeSettingView, "this$0");
                Intrinsics.checkNotNullParameter(themeValue, "$value");
                // While the view reports the action unavailable, the click does nothing and no
                // callback fires.
                if (appThemeSettingView.getAvailabilityAction()) {
                    appThemeSettingView.getOnClick().invoke(themeValue);
                    return;
                }
                return;
            }
            case 9: {
                Function1 block = (Function1) target;
                CommentInputView commentInputView = (CommentInputView) item;
                int defaultFlags = CommentInputView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(commentInputView, "this$0");
                // Sends the input's text as it is at click time, not a value captured when the
                // view was bound.
                block.invoke(ViewUtils.getInputText(commentInputView.getInput()));
                return;
            }
            case 10: {
                CommentListAdapter commentListAdapter = (CommentListAdapter) target;
                InfoEvent infoEvent = (InfoEvent) item;
                Intrinsics.checkNotNullParameter(commentListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(infoEvent, "$current");
                // The adapter's item callback is fetched per click, with the event bound to that
                // row.
                commentListAdapter.getOnItemClick().invoke(infoEvent);
                return;
            }
            case 11: {
                Function1 onClick = (Function1) target;
                InfoCardView.Value value = (InfoCardView.Value) item;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(value, "$value");
                onClick.invoke(value);
                return;
            }
            case 12: {
                Function1 onClick = (Function1) target;
                MeterInfoView.Value value = (MeterInfoView.Value) item;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(value, "$value");
                onClick.invoke(value);
                return;
            }
            case 13: {
                Function1 onClick = (Function1) target;
                NotificationView.Value notificationValue = (NotificationView.Value) item;
                int defaultMargin = NotificationView.DEFAULT_MARGIN;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(notificationValue, "$value");
                onClick.invoke(notificationValue);
                return;
            }
            case 14: {
                RateView rateView = (RateView) item;
                Function1 onClick = (Function1) target;
                Intrinsics.checkNotNullParameter(rateView, "this$0");
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                // Builds a fresh RateState from the rating bar and the input view on each click,
                // so the callback always sees the latest rating and text.
                onClick.invoke(new RateView.RateState(rateView.getRatingBar().getRating(), rateView.getInputView().getValue()));
                return;
            }
            case 15: {
                RemovableItemsView.RemovableItemsAdapter removableItemsAdapter = (RemovableItemsView.RemovableItemsAdapter) target;
                RemovableItemsView.RemovableItem removableItem = (RemovableItemsView.RemovableItem) item;
                Intrinsics.checkNotNullParameter(removableItemsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(removableItem, "$value");
                // Removes the item with the same id if present, then reports the removal
                List<RemovableItemsView.RemovableItem> items = removableItemsAdapter.items;
                // This is a linear search comparing ids with areEqual, so two null ids also match.
                // For ids a, b, c and a removed item with id b, index ends at 1; with no match it
                // is -1.
                Iterator<RemovableItemsView.RemovableItem> iterator = items.iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    } else if (Intrinsics.areEqual(iterator.next().getId(), removableItem.getId())) {
                        break;
                    } else {
                        index++;
                    }
                }
                boolean inBounds = true;
                // The removal and its notification happen only for an in-range index, using that
                // index and 1.
                if (index < 0 || index > CollectionUtils.getLastIndex(items)) {
                    inBounds = false;
                }
                if (inBounds) {
                    // The backing list shrinks before the adapter is notified, so the adapter's
                    // count already reflects the removal when it redraws.
                    items.remove(index);
                    removableItemsAdapter.notifyItemRangeRemoved(index, 1);
                }
                // onRemove runs even when no id matched and nothing was removed, so callers are
                // told of every click, not only of actual removals.
                removableItemsAdapter.onRemove.invoke(removableItem);
                return;
            }
            case 16: {
                Function1 onClick = (Function1) target;
                SelectableItemView.Value textValue = (SelectableItemView.Value) item;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(textValue, "$value");
                onClick.invoke(textValue);
                return;
            }
            default: {
                // Here the item is the view and the target is the callback, the reverse of most
                // branches.
                SwitchableView switchableView = (SwitchableView) item;
                Function1 onChange = (Function1) target;
                Intrinsics.checkNotNullParameter(switchableView, "this$0");
                Intrinsics.checkNotNullParameter(onChange, "$onChange");
                // Switches to the other of the two states
                SwitchableView.State currentState = switchableView.currentState;
                // Each state property is lateinit. Reading one before it is set throws
                // UninitializedPropertyAccessException with that property's name, so a click
                // before setup fails here.
                if (currentState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentState");
                    throw null;
                }
                SwitchableView.State state1 = switchableView.state1;
                if (state1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state1");
                    throw null;
                }
                SwitchableView.State nextState;
                // For state1 = A and state2 = B, a current state of A becomes B and B becomes A. A
                // current state equal to neither is kept as it is.
                if (Intrinsics.areEqual(currentState, state1)) {
                    nextState = switchableView.state2;
                    if (nextState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state2");
                        throw null;
                    }
                } else {
                    SwitchableView.State state2 = switchableView.state2;
                    if (state2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state2");
                        throw null;
                    }
                    if (Intrinsics.areEqual(currentState, state2)) {
                        nextState = switchableView.state1;
                        if (nextState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("state1");
                            throw null;
                        }
                    } else {
                        nextState = switchableView.currentState;
                        if (nextState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("currentState");
                            throw null;
                        }
                    }
                }
                // The icon colour is refreshed both before and after the icon image changes, and
                // currentState is read again each time.
                switchableView.currentState = nextState;
                switchableView.updateIconColor();
                SwitchableView.State updatedState = switchableView.currentState;
                if (updatedState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentState");
                    throw null;
                }
                switchableView.stateIcon.setImageResource(updatedState.getIconResId());
                switchableView.updateIconColor();
                SwitchableView.State newState = switchableView.currentState;
                if (newState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentState");
                    throw null;
                }
                // The callback receives the state now stored in the view, after the icon already
                // shows it.
                onChange.invoke(newState);
                return;
            }
        }
    }

    /**
     * This constructor takes the layout as the item and the callback as the target, in the order
     * the default branch reads them, with the kind passed last.
     */
    public DispatchClickListener(LinearLayout layout, Function1 callback, int kind) {
        this.kind = kind;
        this.item = layout;
        this.target = callback;
    }
}
