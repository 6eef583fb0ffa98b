/*
 * Shows the login form, and on a login tap sends the typed email and password to the login URL by
 * starting a RequestTask tagged 1025. The register link opens RegisterActivity. onCreate binds
 * every view in initViews before setListeners attaches this activity as the click listener, and
 * click handling then dispatches on the tapped view's id.
 */
package mighty.data.topup.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import mighty.data.topup.R;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.net.RequestTask;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private final AppCompatActivity activity = this;

    private NestedScrollView scrollView;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;

    private AppCompatButton loginButton;

    private AppCompatTextView registerLink;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // getSupportActionBar() is dereferenced directly, so the activity's theme must supply an
        // action bar or this line throws a NullPointerException.
        getSupportActionBar().hide();

        // The order matters: setListeners dereferences loginButton and registerLink, which stay
        // null until initViews assigns them.
        initViews();
        setListeners();
        setupOptional();
    }

    /**
     * Each cast relies on activity_login holding a view of that id and type; a wrong type fails
     * here with ClassCastException, and a missing id leaves the field null until it is used.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);

        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        emailLayout = (TextInputLayout) findViewById(R.id.textInputLayoutEmail);
        passwordLayout = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);

        emailInput = (TextInputEditText) findViewById(R.id.textInputEditTextEmail);
        passwordInput = (TextInputEditText) findViewById(R.id.textInputEditTextPassword);

        loginButton = (AppCompatButton) findViewById(R.id.appCompatButtonLogin);

        registerLink = (AppCompatTextView) findViewById(R.id.textViewLinkRegister);
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in setListeners reach this switch; any other id falls
        // through and does nothing.
        switch (view.getId()) {

            case R.id.appCompatButtonLogin:
                login();
                break;

            case R.id.textViewLinkRegister:
                startActivity(new Intent(getApplicationContext(),RegisterActivity.class));
                break;
        }
    }

    private void login() {
        // The fields are read exactly as typed, with no trimming or empty check, so blank fields
        // are sent as empty strings.
        String emailstr = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("email", emailstr);
        params.put("password", password);

        // keySet() logs only the key names, so the typed values do not appear in the log.
        Log.d("debug", "params   :" + params.keySet());
        // 1025 identifies the login request
        new RequestTask(ApiUrls.getLoginUrl(getApplicationContext()), params, 1025, getApplicationContext()).execute();

    }
    /**
     * This runs last in onCreate, so code placed here can rely on the views and listeners already
     * being set up.
     */
    private void setupOptional() {


    }

}
