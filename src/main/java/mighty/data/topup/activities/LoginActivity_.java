/*
 * Offers a second login screen on the "login" layout, using plain EditText and TextView views. The
 * login and register actions behave as in LoginActivity, sending the email/password map with tag
 * 1025 through RequestTask. A third, guest link opens MainActivity directly with a fade transition
 * and sends no request.
 */
package mighty.data.topup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import mighty.data.topup.R;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.net.RequestTask;

public class LoginActivity_ extends AppCompatActivity implements View.OnClickListener {

    private final AppCompatActivity activity = this;

    private EditText emailInput;
    private EditText passwordInput;

    private TextView loginButton;

    private TextView registerLink;
    private TextView guestLink;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login);
        getSupportActionBar().hide();

        initViews();
        setListeners();
    }

    private void initViews() {


        // These casts accept any EditText or TextView subclass that the layout declares under
        // these ids.
        emailInput = (EditText) findViewById(R.id.textInputEditTextEmail);
        passwordInput = (EditText) findViewById(R.id.textInputEditTextPassword);

        loginButton = (TextView) findViewById(R.id.appCompatButtonLogin);

        registerLink = (TextView) findViewById(R.id.textViewLinkRegister);
        guestLink = (TextView) findViewById(R.id.tvguest);
    }

    /**
     * All three views must already be bound by initViews, which onCreate calls first.
     */
    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        guestLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.appCompatButtonLogin:
                login();
                break;

            case R.id.textViewLinkRegister:
                // Register opens as its own activity, as from LoginActivity.
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
            case R.id.tvguest:
                // The guest path goes straight to MainActivity without credentials, and since
                // finish() is never called, this screen stays on the back stack.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // This must come right after startActivity so that the fade animations replace the
                // default transition for that launch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    private void login() {
        // The insertion order of the two entries has no effect: encodeParams writes pairs in
        // HashMap iteration order.
        HashMap<String, String> params = new HashMap<String, String>();
        String emailstr = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        params.put("email", emailstr);
        params.put("password", password);
        // 1025 identifies the login request
        new RequestTask(ApiUrls.getLoginUrl(getApplicationContext()), params, 1025, getApplicationContext()).execute();

    }

}
