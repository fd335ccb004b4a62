/*
 * Forwards a click on an organization filter to the stored callback with the filter value captured
 * at construction.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function1;
import ru.selratra.sdk.uikit.view.OrganizationFilterView;

public final class OrganizationFilterClickListener implements View.OnClickListener {
    public final int kind;
    public final Function1 onClick;
    public final OrganizationFilterView.Value value;

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the kind value does not change what a click does.
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.value);
                return;
            default:
                this.onClick.invoke(this.value);
                return;
        }
    }

    public OrganizationFilterClickListener(Function1 function1, OrganizationFilterView.Value organizationFilterValue, int i) {
        this.kind = i;
        this.onClick = function1;
        this.value = organizationFilterValue;
    }
}
