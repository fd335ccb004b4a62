package app.ui.listeners;

import android.view.View;

import ru.selratra.sdk.uikit.view.LoginCredentialsView;
import utils.ViewUtils;

public final class LoginCredentialsClickListener implements View.OnClickListener {
    // Selects which control of the view this listener serves.
    public final int kind;
    public final LoginCredentialsView view;

    @Override
    public final void onClick(View view) {
        LoginCredentialsView credentialsView = this.view;
        // 0 submits the current login and password text, 1 opens password recovery, and any other
        // value falls to registration.
        switch (this.kind) {
            case 0:
                // Both inputs are read at click time, not when the listener was built.
                credentialsView.getOnClickLogin().invoke(ViewUtils.INSTANCE.textOf(credentialsView.getInputs().get(0)), ViewUtils.INSTANCE.textOf(credentialsView.getInputs().get(1)));
                return;
            case 1:
                credentialsView.getOnClickPasswordRecovery().invoke();
                return;
            default:
                credentialsView.getOnClickRegistration().invoke();
                return;
        }
    }

    public LoginCredentialsClickListener(LoginCredentialsView loginCredentialsView, int i) {
        this.kind = i;
        this.view = loginCredentialsView;
    }
}
