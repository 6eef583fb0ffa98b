/*
 * Intro slideshow on the AppIntro library: init adds nine LayoutFragment slides, hides the skip
 * and done buttons, and turns on a short vibration and a fade between slides. Done closes the
 * activity; skip shows a toast and starts MainActivity.
 */
package mighty.data.topup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;

public class MyIntro extends com.github.paolorotolo.appintro.AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {

        // Slides appear in the order they are added here.
        addSlide(LayoutFragment.newInstance(R.layout.app_intro1));
        addSlide(LayoutFragment.newInstance(R.layout.intro1));
        addSlide(LayoutFragment.newInstance(R.layout.intro2));
        addSlide(LayoutFragment.newInstance(R.layout.intro3));
        addSlide(LayoutFragment.newInstance(R.layout.intro4));
        addSlide(LayoutFragment.newInstance(R.layout.intro5));
        addSlide(LayoutFragment.newInstance(R.layout.intro6));
        addSlide(LayoutFragment.newInstance(R.layout.intro7));
        addSlide(LayoutFragment.newInstance(R.layout.intro8));

         showSkipButton(false);
        showDoneButton(false);

         setVibrate(true);
        setVibrateIntensity(30);

        setFadeAnimation();
    }

    @Override
    public void onSkipPressed() {
        // Unlike onDonePressed(), this opens MainActivity without calling finish().
        Toast.makeText(getApplicationContext(), getString(R.string.app_intro_skip), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onDonePressed() {
        finish();
    }

    /**
     * Left empty, so moving between slides triggers nothing extra here.
     */
    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {

    }

}
