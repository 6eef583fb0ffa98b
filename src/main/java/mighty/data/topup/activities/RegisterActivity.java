/*
 * Shows a sign-up form and sends its six fields to the register endpoint. On a tap of the register
 * button, submitRegistration trims each field, puts the values into a map under the server's field
 * names, and hands the map to RequestTask with request code 1025. The values are sent as typed
 * after trimming. The login link opens LoginActivity on top of this screen.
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

public class RegisterActivity extends AppCompatActivity {

    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;

    private TextInputEditText firstNameEditText;
    private TextInputEditText lastNameEditText;
    private TextInputEditText emailEditText;
    private TextInputEditText phoneEditText;
    private TextInputEditText passwordEditText;
    private TextInputEditText confirmPasswordEditText;

    private AppCompatButton registerButton;
    private AppCompatTextView loginLinkTextView;

    //Variables
    private final String errorTag = "error";
    /**
     * A reference to this same activity, typed as AppCompatActivity.
     */
    private final AppCompatActivity activity = this;

    private ProgressDialog progressDialog;


    //request codes
    public final int registerRequestCode = 1025;

    /**
     * Kept alongside registerRequestCode (1025), which is the code submitRegistration passes to
     * RequestTask.
     */
    public final int defaultRequestCode = 1024;


    private NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // getSupportActionBar() is dereferenced directly, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().hide();
        initViews();

    }

    /**
     * Must run after setContentView, because every view here is looked up by id in that layout.
     */
    private void initViews() {
        //initialize views


        progressDialog = new ProgressDialog(this);

        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        firstNameLayout = (TextInputLayout) findViewById(R.id.textInputLayoutFirstName);

        lastNameLayout = (TextInputLayout) findViewById(R.id.textInputLayoutLastName);

        emailLayout = (TextInputLayout) findViewById(R.id.textInputLayoutEmail);

        phoneLayout = (TextInputLayout) findViewById(R.id.textInputLayoutNumber);

        passwordLayout = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);

        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.textInputLayoutConfirmPassword);

        //Editors

        firstNameEditText = (TextInputEditText) findViewById(R.id.textInputEditTextFirstName);

        lastNameEditText = (TextInputEditText) findViewById(R.id.textInputEditTextLastName);

        emailEditText = (TextInputEditText) findViewById(R.id.textInputEditTextEmail);

        phoneEditText = (TextInputEditText) findViewById(R.id.textInputEditTextNumber);

        passwordEditText = (TextInputEditText) findViewById(R.id.textInputEditTextPassword);

        confirmPasswordEditText = (TextInputEditText)
                findViewById(R.id.textInputEditTextConfirmPassword);

        //Buttons

        registerButton = (AppCompatButton) findViewById(R.id.appCompatButtonRegister);

        loginLinkTextView = (AppCompatTextView) findViewById(R.id.appCompatTextViewLoginLink);


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitRegistration();
            }
        });

        loginLinkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This activity is not finished, so pressing back from the login screen returns to
                // this form.
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(loginIntent);

            }
        });

    }

    /**
     * Empty fields are sent as empty strings. trim() also drops leading and trailing spaces from
     * both password fields before they are sent.
     */
    private void submitRegistration() {

        String firstname = firstNameEditText.getText().toString().trim();

        String lastname = lastNameEditText.getText().toString().trim();

        String email = emailEditText.getText().toString().trim();

        String number = phoneEditText.getText().toString().trim();

        String password = passwordEditText.getText().toString().trim();

        String passwordConfirmation = confirmPasswordEditText.getText().toString().trim();


        // The keys are the field names sent with the request, so renaming one changes what is
        // submitted.
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", firstname);
        params.put("last_name", lastname);
        params.put("email", email);
        params.put("phone_no", number);
        params.put("password", password);
        params.put("password_confirmation", passwordConfirmation);
        // passwords are kept out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        // These removals work on a copy, so the params map given to RequestTask still holds both
        // password values.
        loggedParams.remove("password");
        loggedParams.remove("password_confirmation");
        Log.d(errorTag, "params   :" + loggedParams.toString());
        Log.d("debug", "params   :" + loggedParams.toString());
        // Uses the application context and request code 1025. This method does not read the
        // response or show progressDialog.
        new RequestTask(ApiUrls.getRegisterUrl(getApplicationContext()), params,
                registerRequestCode, getApplicationContext()).execute();
    }



}
